/*
 * Records a newly added comment in the adapter's row list. The nearest comment footer after
 * position gets the comment's position and id. The nearest comment header at or before position is
 * then updated: a count is incremented, or the comment is appended to the header's list.
 */
package ai.dunno.dict.adapter.dictionary.word.adapter

import ai.dunno.dict.adapter.dictionary.word.adapter.TuVungAdapter.EntryData
import ai.dunno.dict.api.model.CommentListResult

fun TuVungAdapter.addCommentToEntries(position: Int, comment: CommentListResult) {
    for (i in position + 1 until dataList.size) {
        if (dataList[i].type == TuVungAdapter.TYPE_COMMENT_FOOTER) {
            val data = dataList[i].data
            if (data is EntryData) data.value2 = mutableListOf(position, comment.id)
            break
        }
    }
    // Headers whose data is neither an Int nor an EntryData are passed over, so the backward
    // search continues toward index 0.
    for (i in position downTo 0) {
        if (dataList[i].type == TuVungAdapter.TYPE_COMMENT_HEADER) {
            val data = dataList[i].data
            if (data is Int) {
                dataList[i].data = data + 1
                break
            } else if (data is EntryData) {
                val array = data.value2 as ArrayList<CommentListResult>
                array.add(comment)
                data.value2 = array
                dataList[i].data = data
                break
            }
        }
    }
}
