/*
 * Holds one forum category as Gson fills it, and the field defaults stand when a key is missing
 * from the JSON.
 */
package ai.dunno.dict.api.forum.model

/**
 * A forum category; `followed` is computed by the server for the signed-in user.
 */
class CategoryForum {
    var id: Int = 0
    var name: String = ""
    var slug: String = ""
    var followed: Boolean = false

    /** The category as a post carries it (PostEditorBSDF sets an edited post's category from here). */
    val category: CategoryForum get() = this
}
