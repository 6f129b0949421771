/*
 * Lambda-friendly callback taking a list whose element type is star-projected, so unchecked.
 */
package ai.dunno.dict.listener

fun interface ListCallback {
    fun execute(list: List<*>)
}
