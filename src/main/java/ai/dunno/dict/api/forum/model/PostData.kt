/*
 * Holds a page of posts with their authors and categories, filled by Gson. Author can also turn
 * itself into a database row for the block list.
 */
package ai.dunno.dict.api.forum.model

import android.content.ContentValues
import com.google.gson.Gson

/**
 * One Laravel-style page of forum posts (`/api/community/posts...`).
 */
class PostData {
    var current_page: Int = 1
    var last_page: Int = 1
    var data: MutableList<Post> = ArrayList()

    class Post {
        var id: Int = 0
        var slug: String = ""
        var title: String = ""
        var body: String = ""
        var created_at: Long = 0
        var votes: Int = 0
        var voted: Boolean = false
        var follows: Int = 0
        var followed: Boolean = false
        var total_comment: Int = 0
        var author: Author = Author()
        var category: CategoryForum = CategoryForum()
    }

    class Author {
        var id: Int = 0
        var username: String? = null
        var image: String? = null
        var label: String? = null
        var premium: Int = 0
        var premium_expired: Long = 0

        /** A row of history.db `user_block`: the id and the author as JSON. */
        fun toContentValues() = ContentValues().apply {
            put("id", id)
            // this@Author is needed because inside apply, this is the ContentValues. Gson leaves
            // out null fields by default, so an author without an image is stored without that
            // key.
            put("data", Gson().toJson(this@Author))
        }
    }
}
