/*
 * Gson builds top-level comments as ParentComment and their replies as plain Comment, so replies
 * cannot hold replies. The author reuses PostData.Author.
 */
package ai.dunno.dict.api.forum.model

/**
 * One Laravel-style page of a post's top-level comments, each with its replies.
 */
class CommentData {
    var current_page: Int = 1
    var last_page: Int = 1
    var data: MutableList<ParentComment> = ArrayList()

    /** A top-level comment; the adapter treats it as a Comment with replies. */
    class ParentComment : Comment() {
        var child_comment: MutableList<Comment> = ArrayList()
        var child_count: Int = 0
    }

    open class Comment {
        var id: Int = 0
        var body: String = ""
        var author: PostData.Author = PostData.Author()
        var votes: Int = 0
        var voted: Boolean = false
        var created_at: Long = 0
    }
}
