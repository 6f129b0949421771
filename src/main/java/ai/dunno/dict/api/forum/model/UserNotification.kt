/*
 * Maps the page's snake_case keys onto camelCase properties with @SerializedName. The ItemNotice
 * fields need no annotation because they match the JSON names.
 */
package ai.dunno.dict.api.forum.model

import com.google.gson.annotations.SerializedName

/**
 * One Laravel-style page of the signed-in user's forum notifications.
 */
class UserNotification {
    @SerializedName("current_page")
    var currentPage: Int = 1
    @SerializedName("last_page")
    var lastPage: Int = 1
    @SerializedName("data")
    var dataField: ArrayList<ItemNotice> = ArrayList()

    class ItemNotice {
        var id: Int = 0
        var image: String? = null
        var message: String = ""
        var read: Boolean = false
        /** slug of the post the notification is about */
        var post: String = ""
    }
}
