/*
 * Lambda-friendly callback that takes two Strings in a single call.
 */
package ai.dunno.dict.listener

fun interface StringTupleCallback {
    fun execute(str1:String, str2: String)
}
