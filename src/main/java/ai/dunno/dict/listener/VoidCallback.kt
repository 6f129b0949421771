package ai.dunno.dict.listener

interface VoidCallback {
    fun execute()
}
