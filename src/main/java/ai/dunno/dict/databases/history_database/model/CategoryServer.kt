/*
 * A plain mutable holder for one notebook record exchanged with the sync server.
 */
package ai.dunno.dict.databases.history_database.model

/** A notebook as the sync server keeps it (times in seconds). */
class CategoryServer {
    var id: Int = -1
    var name: String? = null
    var created_at: Long = 0
    var sync_time: Long = 0
    var deleted: Boolean = false
    var entry: String? = null
}
