/*
 * Lambda-friendly callback that hands over one value of any type.
 */
package ai.dunno.dict.listener

fun interface AnyCallback {
    fun execute(any: Any)
}
