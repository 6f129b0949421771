/*
 * Passes ClientAPI.cachedRandomPremium to onSuccess; the cache must be set beforehand.
 */
package ai.dunno.dict.api

import ai.dunno.dict.api.model.UserPremiumData

suspend fun notifyCachedRandomUserPremium(
    onSuccess: (UserPremiumData) -> Unit,
) {
    onSuccess(ClientAPI.cachedRandomPremium!!)
}
