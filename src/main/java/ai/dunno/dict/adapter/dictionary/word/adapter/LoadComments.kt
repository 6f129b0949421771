/*
 * Builds the comment rows, popularity rows and image row for one word and splices them into the
 * adapter's row list. Translation words and online words get only an image row. Otherwise,
 * comments are fetched through ClientAPI on the calling dispatcher. If none come back and
 * isMaxPing is set, locally stored comments are used instead. Comments from blocked users are then
 * removed. Every list edit runs on the main thread, and each insertion happens only while this
 * word is still first in wordList, so results for a word that has since been replaced are dropped.
 */
package ai.dunno.dict.adapter.dictionary.word.adapter

import ai.dunno.dict.R
import ai.dunno.dict.adapter.dictionary.word.adapter.TuVungAdapter.DataWord
import ai.dunno.dict.adapter.dictionary.word.adapter.TuVungAdapter.EntryData
import ai.dunno.dict.api.ClientAPI
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.model.WordImage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TuVungAdapter.loadComments(data: Word, position: Int) {
    if (data.isGGTrans() || data.isOnlineWord()) {
        withContext(Dispatchers.Main) { addOriginList(position, DataWord(WordImage, TuVungAdapter.TYPE_IMAGE, data, -1)) }
        return
    }
    val userProfile = prefHelper.userProfile
    val token = userProfile?.token
    // Without a profile, userId is 0, and that value is matched against comment author ids below.
    val userId = userProfile?.id ?: 0

    // Phân loại và thu thập comment mặc định của từ
    val comments = ClientAPI.getListReports(data.id, data.tableName(), prefHelper.dbLanguage, token, userId, historyDatabase)
    // Fall back to the locally stored comments of the word
    if (comments.isEmpty() && prefHelper.isMaxPing) {
        comments.addAll(historyDatabase.handleComment.getCommentOfWord(data.id, data.tableName()))
    }
    (historyDatabase.handleBlockUser.getAllBlockUserId() ?: emptyList()).forEach { id ->
        comments.removeAll(comments.filter { it.user?.id == id })
    }

    val offset = 1 // vì thêm title (spec) vào trước các comments
    withContext(Dispatchers.Main) {
    // The row list may have shrunk while comments were loading, so an index past its end abandons
    // the whole update.
    if (position >= dataList.size) return@withContext
    if (wordList.firstOrNull()?.id == data.id) dataList[position] = DataWord(EntryData(data, comments), TuVungAdapter.TYPE_COMMENT_HEADER, data, -1)
    // Only the first three comments become body rows, while the header row keeps the full filtered
    // list.
    val tempList = if (comments.size > 3) comments.subList(0, 3) else comments
    val dataWords = ArrayList<DataWord>()
    var firstMyCommentPosition: Int? = null
    var firstMyCommentId: Int? = null
    for (i in tempList.indices) {
        dataWords.add(DataWord(tempList[i], TuVungAdapter.TYPE_COMMENT_BODY, data, -1))
        if (tempList[i].user?.id == userId) {
            // Example: with position 10, a match on the second body row gives 10 + 1 + 2 = 13.
            // Later matches overwrite earlier ones, so the last of the user's shown comments is
            // recorded.
            firstMyCommentPosition = position + offset + dataWords.size
            firstMyCommentId = tempList[i].id
        }
    }
    // The footer carries the user's comment position and id, and both stay null when none of the
    // shown comments are the user's.
    dataWords.add(DataWord(EntryData(data, mutableListOf(firstMyCommentPosition, firstMyCommentId)), TuVungAdapter.TYPE_COMMENT_FOOTER, data, -1))
    if (wordList.firstOrNull()?.id == data.id)  addOriginList(position + offset, dataWords)

    val des = ArrayList<DataWord>()
    data.getPopularity()?.let {
        val dunnoWord = context.getString(R.string.popularity_dunno)
        val rank = if (it.rank != null) " #${it.rank}" else ""
        des.add(DataWord(EntryData(Word.Content().apply { kind = "$dunnoWord$rank" }, 0), TuVungAdapter.TYPE_KIND, data, -1))
        des.add(DataWord(EntryData(Word.Mean().apply {
            meanSetter = "\uD83D\uDC40 ${String.format(context.getString(R.string.popular_search), it.search)}"
        }, false), TuVungAdapter.TYPE_WORD_MEAN, data, -1))
        if (it.notebook > 0) {
            des.add(DataWord(EntryData(Word.Mean().apply {
                meanSetter = "\uD83D\uDDD2\uFE0F ${String.format(context.getString(R.string.popular_notebook), it.notebook)}"
            }, false), TuVungAdapter.TYPE_WORD_MEAN, data, -1))
        }
    }
    des.add(DataWord(WordImage, TuVungAdapter.TYPE_IMAGE, data, -1))

    // The popularity and image rows go in at position itself, after the comment rows were placed
    // at position + offset.
    if (wordList.firstOrNull()?.id == data.id)  addOriginList(position, des)

    if (wordList.firstOrNull()?.id == data.id) notifyDataSetChanged()
    }
}
