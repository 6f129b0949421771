/*
 * Wraps an optional non-null value as Some, or the singleton None.
 */
package ai.dunno.dict.base

sealed class OptRx<out T: Any> {
    class Some<out T: Any>(val value: T): OptRx<T>()
    object None: OptRx<Nothing>()
}
