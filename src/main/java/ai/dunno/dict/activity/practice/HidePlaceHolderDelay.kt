/*
 * Suspends the calling coroutine for 1000 milliseconds without blocking its thread.
 */
package ai.dunno.dict.activity.practice

import kotlinx.coroutines.delay

internal suspend fun hidePlaceHolderDelay() = delay(1000)
