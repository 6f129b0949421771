package ai.dunno.dict.api.model

/**
 * A page of premium users shown on the premium sheet (PremiumAdapter), with their total count.
 */
data class UserPremiumData(
    val users: List<Users> = listOf(),
    val total: Int = 0
) {
    data class Users(
        val username: String?,
        val image: String?
    )
}
