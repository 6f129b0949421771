/*
 * Callback with one no-argument method; it is not a fun interface, so Kotlin lambdas can't
 * implement it.
 */
package ai.dunno.dict.listener

interface DetailFragmentCallback {
    fun backStack()
}
