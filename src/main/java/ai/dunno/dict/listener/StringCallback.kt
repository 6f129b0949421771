/*
 * Lambda-friendly callback that takes one String and returns nothing.
 */
package ai.dunno.dict.listener

fun interface StringCallback {
    fun execute(str: String)
}
