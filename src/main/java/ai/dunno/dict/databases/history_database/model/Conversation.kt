/*
 * Holds one conversation line with its type, content, meaning and time, and turns it into
 * ContentValues for storage. A uid of -1, set by the shorter constructor, marks a line with no
 * stored id yet.
 */
package ai.dunno.dict.databases.history_database.model

import ai.dunno.dict.databases.history_database.util.HandleConversation
import android.content.ContentValues

class Conversation(
    var uid: Int,
    var type: Int,
    var content: String,
    var mean: String,
    var time: Long
) {
    constructor(
        type: Int,
        content: String,
        mean: String,
        time: Long
    ) : this(-1, type, content, mean, time)
    fun toContentValues(): ContentValues {
        val values = ContentValues()
        // Leaving out the id column for -1 leaves its value to the table on insert.
        if (uid != -1) {
            values.put(HandleConversation.COL_ID, uid)
        }
        values.put(HandleConversation.COL_TYPE, type)
        values.put(HandleConversation.COL_CONTENT, content)
        values.put(HandleConversation.COL_MEAN, mean)
        values.put(HandleConversation.COL_TIME, time)
        return values
    }
}
