/*
 * Updates the adapter's rows after the comment at a row is deleted, by searching forward for a
 * footer and backward for a header. positionUserCmt must be set beforehand, since it is
 * force-unwrapped and picks which header comment to drop.
 */
package ai.dunno.dict.adapter.dictionary.word.adapter

internal fun TuVungAdapter.removeCommentAt(position: Int) {
    // Reset the first type-8 entry at or after the position
    run {
        var i = position
        // If no footer follows the position, nothing is reset.
        while (i < dataList.size) {
            if (dataList[i].type == TuVungAdapter.TYPE_COMMENT_FOOTER) {
                val rowData = dataList[i].data
                if (rowData is TuVungAdapter.EntryData) {
                    rowData.value2 = mutableListOf<Int?>(null, null)
                }
                break
            } else {
                i++
                continue
            }
        }
    }
    // Drop the user's comment from the nearest type-6 entry at or before the position
    var i = position
    // If no header exists at or before the position, no comment is dropped.
    while (i >= 0) {
        if (dataList[i].type == TuVungAdapter.TYPE_COMMENT_HEADER) {
            val rowData = dataList[i].data
            if (rowData is TuVungAdapter.EntryData) {
                @Suppress("UNCHECKED_CAST")
                val comments = rowData.value2 as ArrayList<Any?>
                // An index past the end falls back to the last entry: with 3 comments and
                // positionUserCmt 5, index 2 is removed.
                if (positionUserCmt!! >= comments.size) {
                    comments.removeAt(comments.size - 1)
                } else {
                    comments.removeAt(positionUserCmt!!)
                }
                rowData.value2 = comments
            }
            dataList[i].data = rowData
            break
        } else {
            i--
        }
    }
}
