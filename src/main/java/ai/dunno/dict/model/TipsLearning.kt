package ai.dunno.dict.model

class TipsLearning(
    var id: Int = 0,
    var tip: String = "",
    var level: String = "",
    var topic: String = "",
    var answer: String = ""
) {
    var numberLines: Int? = 4
    var isShowAnswer: Boolean? = false
    /**
     * Any level other than the two listed, including empty, maps to 0.
     */
    val levelInt: Int @JvmName("levelIntValue") get() = getLevelInt()

    fun getLevelInt(): Int {
        return when (level) {
            "Trung cấp" -> 1
            "Cao cấp" -> 2
            else -> 0
        }
    }
}
