package ai.dunno.dict.api.model

/**
 * A most-liked comment of the day, week or month (api/reports/{language}/top).
 */
class TopComment {
    var word: String? = null
    var mean: String? = null
    var like: Int = 0
    var dislike: Int = 0
    var type: String? = null
    var user: CommentListResult.User = CommentListResult.User()
}
