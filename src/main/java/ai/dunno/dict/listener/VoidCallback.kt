/*
 * Lambda-friendly callback with no arguments and no result.
 */
package ai.dunno.dict.listener

fun interface VoidCallback {
    fun execute()
}
