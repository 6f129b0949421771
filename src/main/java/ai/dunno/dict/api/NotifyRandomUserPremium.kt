/*
 * Forwards an already fetched premium-user result straight to onSuccess.
 */
package ai.dunno.dict.api

import ai.dunno.dict.api.model.UserPremiumData

suspend fun notifyRandomUserPremium(
    onSuccess: (UserPremiumData) -> Unit,
    result: UserPremiumData
) {
    onSuccess(result)
}
