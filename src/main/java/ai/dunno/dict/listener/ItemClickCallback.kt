/*
 * Callback taking one Int position; it is not a fun interface, so an object expression is needed.
 */
package ai.dunno.dict.listener

interface ItemClickCallback {
    fun onItemClick(position: Int)
}
