package ai.dunno.dict.api.model

/**
 * The account that the activate-code endpoint returns under "result" (ActiveCodeCallback);
 * ProfileBSDF reads its premium expiry, in epoch seconds.
 */
data class UserModel(
    val premium_expired: String?
)
