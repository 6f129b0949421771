/*
 * Suspends the calling coroutine for 500 milliseconds without blocking its thread.
 */
package ai.dunno.dict.activity.practice

import kotlinx.coroutines.delay

internal suspend fun startAudioDelay() = delay(500)
