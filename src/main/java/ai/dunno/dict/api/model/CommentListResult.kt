package ai.dunno.dict.api.model

import ai.dunno.dict.utils.Converter

/**
 * One user's comment (meaning) on a dictionary entry, as the reports API returns it; also cached
 * per entry in history.db (HandleComment).
 */
class CommentListResult {
    var id: Int = 0
    var word_id: Int = 0
    var word: String? = null
    var type: String? = null
    var mean: String = ""
    var likes: Int = 0
    var dislike: Int = 0
    var rated: Rate? = null
    var user: User? = null

    /** The signed-in user's own rating of the comment: action "1" like, "-1" dislike. */
    class Rate {
        var action: String? = null
    }

    class User {
        var id: Int = 0
        var username: String? = null
        var image: String? = null
        var is_premium: Int = 0
        var premium_expired: Long? = null

        val isUserPremium: Boolean
            get() = is_premium == 1 || (premium_expired ?: 0L) >= Converter.getTimesSecond()
    }

    companion object {
        const val TABLE_NAME = "comment"
        const val COL_ID = "id"
        const val COL_TYPE = "type"
        const val COL_DATA = "data"
    }
}
