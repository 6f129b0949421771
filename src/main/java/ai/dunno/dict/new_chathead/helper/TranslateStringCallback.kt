/*
 * Single-method callback that receives a string result, which may be null.
 */
package ai.dunno.dict.new_chathead.helper

interface TranslateStringCallback {
    fun execute(string: String?)
}
