package ai.dunno.dict.api.model

/**
 * The server's answer to a Play purchase check (WebAPI.verifyPremium).
 */
data class PremiumVerify(
    val is_premium: String?,
    val premium_expired: String?
)
