/*
 * Calls onFailure once; being suspend, it runs only inside coroutines.
 */
package ai.dunno.dict.api

suspend fun notifyRandomUserPremiumFailure(
    onFailure: () -> Unit
) {
    onFailure()
}
