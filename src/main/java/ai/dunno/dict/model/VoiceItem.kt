/*
 * Holds one voice option whose toString gives its name, or empty text when unnamed.
 */
package ai.dunno.dict.model

class VoiceItem(
    var name: String?,
    var talkId: Int,
    var srcImg: Int,
    val isPremium: Boolean = false,
    val isUS: Boolean? = null
) {

    override fun toString(): String {
        return if (name == null) "" else name as String
    }

}
