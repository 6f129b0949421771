/*
 * Callback that receives a string word together with an integer index.
 */
package ai.dunno.dict.fragment.dialog.word_tag

interface StringIntCallback {
    fun execute(word: String, index: Int)
}
