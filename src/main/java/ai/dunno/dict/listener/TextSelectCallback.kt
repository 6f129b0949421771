package ai.dunno.dict.listener

interface TextSelectCallback {
    /**
     * The selection bounds come as strings rather than numbers.
     */
    fun onSelect(content: String?, left: String?, top: String?, right: String?, bottom: String?)
}
