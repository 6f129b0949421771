/*
 * Gson fills the three period lists from the rankings reply. Each list starts empty, so a period
 * missing from the JSON stays an empty list rather than null.
 */
package ai.dunno.dict.api.forum.model

/**
 * The user rankings of `/api/community/ranks`, one list per period.
 */
class TopUserData {
    var week: ArrayList<UserRank> = ArrayList()
    var month: ArrayList<UserRank> = ArrayList()
    var year: ArrayList<UserRank> = ArrayList()

    class UserRank {
        var userId: Int = 0
        var username: String? = null
        var image: String? = null
        var rank: Int = 0
        var isPremium: Int = 0
        var premiumExpired: Long = 0
    }
}
