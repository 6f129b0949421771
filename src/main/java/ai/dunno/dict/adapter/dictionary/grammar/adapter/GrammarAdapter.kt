/*
 * Shows grammar entries in a RecyclerView where each entry expands in place into detail rows and
 * then a comment section. Every row is a DataGrammar in dataList, pairing a view type with its
 * payload. getItemViewType reads that type, onCreateViewHolder picks the matching holder, and
 * onBindViewHolder binds only when both the holder class and the payload class match. replaceData
 * and addData add collapsed rows. Tapping one runs expand, and the first bind of the resulting
 * grammar footer runs analyticsComment, which swaps that footer for a comment header, up to three
 * comment bodies and a comment footer. Comment callbacks then edit dataList and the header and
 * footer payloads, and redraw the whole list.
 */
package ai.dunno.dict.adapter.dictionary.grammar.adapter

import ai.dunno.dict.R
import ai.dunno.dict.adapter.BaseCommentAdapter
import ai.dunno.dict.adapter.BaseLoadMoreViewHolder
import ai.dunno.dict.adapter.dictionary.comment.viewholder.CommentBodyViewHolder
import ai.dunno.dict.adapter.dictionary.comment.viewholder.CommentFooterViewHolder
import ai.dunno.dict.adapter.dictionary.comment.viewholder.CommentHeaderViewHolder
import ai.dunno.dict.adapter.dictionary.grammar.view_holder.ContentGrammarViewHolder
import ai.dunno.dict.adapter.dictionary.grammar.view_holder.ExampleGrammarViewHolder
import ai.dunno.dict.adapter.dictionary.grammar.view_holder.FormGrammarViewHolder
import ai.dunno.dict.adapter.dictionary.grammar.view_holder.GrammarHeaderViewHolder
import ai.dunno.dict.adapter.dictionary.grammar.view_holder.GrammarSimpleViewHolder
import ai.dunno.dict.adapter.dictionary.grammar.view_holder.SubTitleGrammarViewHolder
import ai.dunno.dict.adapter.dictionary.word.adapter.TuVungAdapter
import ai.dunno.dict.adapter.dictionary.word.view_holder.WordFooterViewHolder
import ai.dunno.dict.api.ClientAPI
import ai.dunno.dict.api.forum.model.PostData
import ai.dunno.dict.api.model.CommentListResult
import ai.dunno.dict.databases.dictionary.model.Grammar
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.ItemCommentBinding
import ai.dunno.dict.databinding.ItemCommentFooterBinding
import ai.dunno.dict.databinding.ItemCommentHeaderBinding
import ai.dunno.dict.databinding.ItemContentGrammarBinding
import ai.dunno.dict.databinding.ItemExampleGrammarBinding
import ai.dunno.dict.databinding.ItemFormGrammarBinding
import ai.dunno.dict.databinding.ItemGrammarHeaderBinding
import ai.dunno.dict.databinding.ItemGrammarSimpleBinding
import ai.dunno.dict.databinding.ItemLoadMoreBinding
import ai.dunno.dict.databinding.ItemWordFooterBinding
import ai.dunno.dict.databinding.ItemWordKindBinding
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.CoroutineHelper
import ai.dunno.dict.utils.async.CommentRequest
import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Row building, expansion and comment loading all pass their work to coroutineHelper.execute, so
 * with a null helper those steps change nothing, apart from the rows replaceData clears.
 * requestCommentCallback is handed on unchanged to each comment header holder.
 */
class GrammarAdapter(
    private val context: Context,
    private val coroutineHelper: CoroutineHelper?,
    private val textClickCallback: StringCallback?,
    private val historyDatabase: HistorySQLiteDB?,
    private val requestCommentCallback: ((CommentRequest, ArrayList<CommentListResult>, ()->Unit) -> Unit)?
) : BaseCommentAdapter(context) {
    /**
     * The view-type codes run from 0 to 10. The load-more row takes 7, between the grammar footer
     * (6) and the comment header (8), so all eleven codes are distinct. Any code not matched in
     * onCreateViewHolder falls through to the simple row holder.
     */
    private var TYPE_SIMPLE = 0
    private val TYPE_GRAMMAR_HEADER = TYPE_SIMPLE + 1
    private val TYPE_GRAMMAR_SUB_TITILE = TYPE_SIMPLE + 2
    private val TYPE_GRAMMAR_CONTENT = TYPE_SIMPLE + 3
    private val TYPE_GRAMMAR_EXAMPLE = TYPE_SIMPLE + 4
    private val TYPE_GRAMMAR_FORM = TYPE_SIMPLE + 5
    private val TYPE_GRAMMAR_FOOTER = TYPE_SIMPLE + 6
    private val TYPE_COMMENT_HEADER = TYPE_SIMPLE + 8
    private val TYPE_COMMENT_BODY = TYPE_SIMPLE + 9
    private val TYPE_COMMENT_FOOTER = TYPE_SIMPLE + 10
    private val TYPE_LOAD_MORE = TYPE_SIMPLE + 7
    /**
     * When true and dataList is not empty, one extra row is counted after dataList.
     */
    private var canLoadMore = false
    /**
     * Holds the list last passed to replaceData only; addData does not touch it. The comment
     * header's reload callback rebuilds the rows from this list.
     */
    val listGrammar = mutableListOf<Grammar>()
    /**
     * Rows in display order. The load-more row is not stored here; it is the index equal to
     * dataList.size.
     */
    private val dataList = mutableListOf<DataGrammar>()
    /**
     * Used only when an entry is expanded, to highlight example text, so changing it affects only
     * rows expanded afterwards.
     */
    var searchText: String = ""
    /**
     * Cleared by expand and set back one second after the expanded rows are shown, or at once by
     * replaceData. While false, taps on collapsed rows are ignored.
     */
    private var canClickable = true
    /**
     * Set while binding a comment body whose author id equals the profile id. It keeps its last
     * value until another such bind.
     */
    var posUserCmtInDataList: Int = -1  // Pos user cmt in dataList
    var positionUserCmt: Int? = null  // Position user Cmt in ArrayList

    /**
     * Each view type maps to one binding and holder. Anything else, including TYPE_SIMPLE, gets
     * the collapsed grammar row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        if (viewType == TYPE_GRAMMAR_HEADER) {
            val binding = ItemGrammarHeaderBinding.inflate(layoutInflater, parent, false)
            return GrammarHeaderViewHolder(binding)
        } else if (viewType == TYPE_GRAMMAR_SUB_TITILE) {
            val binding = ItemWordKindBinding.inflate(layoutInflater, parent, false)
            return SubTitleGrammarViewHolder(binding)
        } else if (viewType == TYPE_GRAMMAR_CONTENT) {
            val binding = ItemContentGrammarBinding.inflate(layoutInflater, parent, false)
            return ContentGrammarViewHolder(binding)
        } else if (viewType == TYPE_GRAMMAR_EXAMPLE) {
            val binding = ItemExampleGrammarBinding.inflate(layoutInflater, parent, false)
            return ExampleGrammarViewHolder(binding)
        } else if (viewType == TYPE_GRAMMAR_FORM) {
            val binding = ItemFormGrammarBinding.inflate(layoutInflater, parent, false)
            return FormGrammarViewHolder(binding)
        } else if (viewType == TYPE_GRAMMAR_FOOTER) {
            val binding = ItemWordFooterBinding.inflate(layoutInflater, parent, false)
            return WordFooterViewHolder(binding)
        } else if (viewType == TYPE_COMMENT_HEADER) {
            val binding = ItemCommentHeaderBinding.inflate(layoutInflater, parent, false)
            return CommentHeaderViewHolder(binding)
        } else if (viewType == TYPE_COMMENT_BODY) {
            val binding = ItemCommentBinding.inflate(layoutInflater, parent, false)
            return CommentBodyViewHolder(binding)
        } else if (viewType == TYPE_COMMENT_FOOTER) {
            val binding = ItemCommentFooterBinding.inflate(layoutInflater, parent, false)
            return CommentFooterViewHolder(binding)
        } else if (viewType == TYPE_LOAD_MORE) {
            val binding = ItemLoadMoreBinding.inflate(layoutInflater, parent, false)
            return BaseLoadMoreViewHolder(binding)
        }
        val binding = ItemGrammarSimpleBinding.inflate(layoutInflater, parent, false)
        return GrammarSimpleViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        // Reads the holder's own position rather than the index argument. The callbacks below
        // capture this value, so they act on the row index as it was at bind time.
        val adapterPosition = holder.adapterPosition
        // The index just past dataList can only be the load-more row, whose holder must be a
        // BaseLoadMoreViewHolder.
        if (adapterPosition == dataList.size) {
            (holder as BaseLoadMoreViewHolder).bindView(canLoadMore)
        } else if (adapterPosition <= dataList.size) {
            if (adapterPosition < dataList.size) {
                val data = dataList[adapterPosition].data
                // Scroll Position User Cmt
                if (dataList[adapterPosition].type == TYPE_COMMENT_BODY && data is CommentListResult){
                    if (data.user?.id == prefHelper.userProfile?.id){
                        posUserCmtInDataList = adapterPosition
                    }
                }
                // A holder whose payload has an unexpected class is left unbound rather than
                // failing.
                if (holder is GrammarHeaderViewHolder && data is Grammar) {
                    holder.bindView(data, historyDatabase, textClickCallback)
                } else if (holder is SubTitleGrammarViewHolder && data is String) {
                    holder.bindView(data, textClickCallback)
                } else if (holder is ContentGrammarViewHolder && data is String) {
                    holder.bindView(data, textClickCallback)
                } else if (holder is ExampleGrammarViewHolder && data is SpannableString) {
                    holder.bindView(data, speakTextHelper, textClickCallback)
                } else if (holder is FormGrammarViewHolder && data is String) {
                    holder.bindView(data, textClickCallback)
                }
                //Comment
                else if (holder is CommentHeaderViewHolder && data is EntryData) {
                    val grammar = data.value1
                    val comments = data.value2
                    // Header payload is EntryData(grammar, full comment list), as built by
                    // analyticsComment.
                    if (grammar is Grammar && comments is ArrayList<*>) {
                        @Suppress("UNCHECKED_CAST")
                        val listCmt = comments as ArrayList<CommentListResult>
                        holder.bindView(
                            listCmt,
                            context,
                            grammar,
                            requestCommentCallback,
                            {
                                // A copy is passed because replaceData clears listGrammar before
                                // adding the given list; passing listGrammar itself would leave it
                                // empty.
                                val listData = mutableListOf<Grammar>()
                                listData.addAll(listGrammar)
                                replaceData(listData)
                            }
                        )

                        // Stores the index of the user's first comment in the header's list; the
                        // delete path removes that index. If there is no match, the previous value
                        // is kept.
                        for (i in listCmt.indices) {
                            if (listCmt[i].user?.id == prefHelper.userProfile?.id) {
                                positionUserCmt = i
                                break
                            }
                        }
                    }
                } else if (holder is CommentBodyViewHolder && data is CommentListResult) {
                    // The first callback deletes this comment and the second asks to block its
                    // author.
                    holder.bindView(
                        data,
                        textClickCallback,
                        {
                            // Remove data with covered list
                            dataList.removeAt(adapterPosition)

                            // The body row is removed right away at the captured index. Then the
                            // row at that same index is the next body or the comment footer, which
                            // is where both scans below start.
                            coroutineHelper?.execute(
                                {
                                    // Scans forward to the first comment footer after the removed
                                    // row.
                                    var indexFutureFooter = adapterPosition

                                    // Remove at footer
                                    while (indexFutureFooter < dataList.size) {
                                        if (dataList[indexFutureFooter].type == TYPE_COMMENT_FOOTER) {
                                            val value1 = dataList[indexFutureFooter].data
                                            if (value1 is EntryData) {
                                                // A [null, null] footer payload records that none of
                                                // the user's comments is shown, which is the state
                                                // the footer holder receives after a delete.
                                                value1.value2 = mutableListOf<Int?>(null,null)
                                            }
                                            break
                                        }
                                        indexFutureFooter += 1
                                    }

                                    // Remove at header
                                    indexFutureFooter = adapterPosition
                                    // Scans back to the nearest comment header above the removed
                                    // row.
                                    while (indexFutureFooter >= 0) {
                                        if (dataList[indexFutureFooter].type == TYPE_COMMENT_HEADER) {
                                            val value1 = dataList[indexFutureFooter].data
                                            if (value1 is EntryData) {
                                                val entryData = value1
                                                val value2 = entryData.value2
                                                // An Int count form is decremented when it is above
                                                // zero. A zero count leaves the row unchanged and
                                                // the scan moves on.
                                                if (value2 is Int){
                                                    if (value2 > 0) {
                                                        dataList[indexFutureFooter].data = EntryData(entryData.value1, value2 - 1)
                                                        break
                                                    }
                                                }
                                                if (value2 is ArrayList<*>){
                                                    // Removes the user's comment by positionUserCmt, or
                                                    // removes the last element when that index is past
                                                    // the end. For example, with size 2 and index 2,
                                                    // index 1 is removed.
                                                    if (positionUserCmt!! >= value2.size){
                                                        value2.removeAt(value2.size - 1)
                                                    } else {
                                                        value2.removeAt(positionUserCmt!!)
                                                    }
                                                    entryData.value2 = value2
                                                    dataList[indexFutureFooter].data = entryData
                                                    break
                                                }
                                            }
                                        }
                                        indexFutureFooter -= 1
                                    }
                                },
                                { notifyDataSetChanged() }
                            )
                        },
                        {
                            showBlockUserAlert(it)
                        }
                    )
                } else if (holder is CommentFooterViewHolder && data is EntryData) {
                    val footerData = data.value2
                    val word = data.value1
                    // The footer payload must be a two-element list: [row index of the user's
                    // shown comment, its comment id], either of which may be null.
                    if (word is Grammar && footerData is MutableList<*> && footerData.size == 2) {
                        @Suppress("UNCHECKED_CAST")
                        footerData as MutableList<Int?>
                        holder.bindView(
                            word,
                            footerData[0],
                            footerData[1],
                            { comment, key ->
                                when {
                                    // A new comment with no key is being posted. It is inserted at
                                    // the footer's own index, so it appears just above the footer,
                                    // which moves down by one.
                                    comment is CommentListResult && key == null -> {
                                        // Append Data
                                        dataList.add(adapterPosition,
                                            DataGrammar(
                                                TYPE_COMMENT_BODY,
                                                comment
                                            )
                                        )

                                        coroutineHelper?.execute(
                                            {
                                                //Footer
                                                var indexs = adapterPosition
                                                // Example: header at 5, bodies at 6 to 8, footer at
                                                // 9. The new comment goes in at 9, the footer moves
                                                // to 10, dataList[10] matches on the first step, and
                                                // its payload becomes [9, new id].
                                                while (indexs + 1 < dataList.size) {
                                                    if (dataList[indexs + 1].type == TYPE_COMMENT_FOOTER) {
                                                        val element = dataList[indexs + 1].data
                                                        if (element is EntryData) {
                                                            element.value2 = mutableListOf(adapterPosition, comment.id)
                                                        }
                                                        break
                                                    }
                                                    indexs += 1
                                                }

                                                //Header
                                                indexs = adapterPosition
                                                // Walks back from the new row to its header and adds
                                                // the comment to the header's list, or raises a
                                                // plain Int count.
                                                while (indexs >= 0) {
                                                    if (dataList[indexs].type == TYPE_COMMENT_HEADER) {
                                                        val element = dataList[indexs].data
                                                        if (element is Int) {
                                                            dataList[indexs].data = element + 1
                                                            break
                                                        }
                                                        if (element is EntryData) {
                                                            val value = element.value2
                                                            if (value is Int) {
                                                                dataList[indexs].data =
                                                                    EntryData(
                                                                        element.value1,
                                                                        value + 1
                                                                    )
                                                            }
                                                            if (value is ArrayList<*>){
                                                                @Suppress("UNCHECKED_CAST")
                                                                val listComment = value as ArrayList<CommentListResult>
                                                                listComment.add(comment)
                                                                element.value2 = listComment
                                                                dataList[indexs].data = element
                                                                break
                                                            }
                                                        }
                                                    }
                                                    indexs -= 1
                                                }
                                            },
                                            {
                                                notifyDataSetChanged()
                                            }
                                        )

                                    }
                                    // A String with a key is treated as an edit of the user's
                                    // existing comment text.
                                    comment is String && key != null -> {
                                        // Edit Text
                                        if(posUserCmtInDataList != -1){
                                            // posUserCmtInDataList comes from the last bind of the
                                            // user's comment body. The row is updated in place and
                                            // the list is redrawn.
                                            val dataComment = dataList[posUserCmtInDataList].data   //Entity of User Cmt
                                            if (dataComment is CommentListResult){
                                                dataComment.mean = comment
                                            }
                                            if (dataComment is TuVungAdapter.EntryData){
                                                val listA = dataComment.value2
                                                if (listA is ArrayList<*>){
                                                    @Suppress("UNCHECKED_CAST")
                                                    val listComment = listA as ArrayList<CommentListResult>
                                                    listComment[this.positionUserCmt!!].mean = comment
                                                }
                                            }
                                            notifyDataSetChanged()
                                        }
                                    }
                                }
                            }
                        )
                    }
                }
                else if (holder is GrammarSimpleViewHolder && data is EntryData) {
                    val grammar = data.value1
                    val isExpand = data.value2
                    // A collapsed row's payload is EntryData(grammar, expanded flag).
                    if (grammar is Grammar && isExpand is Boolean) {
                        holder.bindView(
                            grammar,
                            isExpand
                        ) {
                            // Ignored while an earlier expansion is still inside its one-second
                            // lock.
                            if (canClickable) {
                                // The flag is changed on the shared payload before redrawing, so
                                // the row is bound as expanded until expand replaces it.
                                data.value2 = true
                                notifyItemChanged(adapterPosition)
                                expand(adapterPosition, it)
                            }
                        }
                    }
                }
                else if (holder is WordFooterViewHolder && data is Grammar) {
                    // Load Comment
                    if (data.loadedFeedback.not()) {
                        // Runs once per load. loadedFeedback is set right after, and only
                        // replaceData sets it back to false, so a re-bound footer does not fetch
                        // again.
                        analyticsComment(adapterPosition,data)
                        data.loadedFeedback = true
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Example: 12 rows with canLoadMore true gives 13. With 0 rows it gives 0 even when
        // canLoadMore is true.
        return dataList.size + if (canLoadMore && dataList.size > 0) {
            1
        } else {
            0
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Positions at or past dataList.size report TYPE_LOAD_MORE.
        return if (position < dataList.size) {
            dataList[position].type
        } else {
            TYPE_LOAD_MORE
        }
    }

    /**
     * Rebuilds every row as collapsed. The list is cleared and notified at once so the view never
     * reports the old count while the new rows are built. An empty input leaves the
     * adapter empty.
     */
    fun replaceData(grammarList: MutableList<Grammar>) {
        // Re-enables taps at once, even if an expansion's one-second lock has not finished.
        canClickable = true
        this.listGrammar.clear()
        this.listGrammar.addAll(grammarList)
        dataList.clear()
        notifyDataSetChanged()
        if (grammarList.isNotEmpty()) {
            // clearJob is called before the rebuild is queued.
            coroutineHelper?.clearJob()
            coroutineHelper?.execute({ withContext(Dispatchers.Main) {
                // Resetting loadedFeedback lets each footer fetch its comments again after it is
                // expanded.
                grammarList.forEach { grammar ->
                    grammar.loadedFeedback = false
                    dataList.add(
                        DataGrammar(TYPE_SIMPLE, EntryData(grammar, false))
                    )
                }
            } },
                {
                    notifyDataSetChanged()
                })
        }
    }

    /**
     * Appends collapsed rows without changing listGrammar or resetting loadedFeedback.
     */
    fun addData(grammarList: MutableList<Grammar>) {
        if (grammarList.isNotEmpty()) {
            coroutineHelper?.execute({ withContext(Dispatchers.Main) {
                grammarList.forEach { grammar ->
                    dataList.add(
                        DataGrammar(TYPE_SIMPLE, EntryData(grammar, false))
                    )
                }
            } },
                {
                    // The start index is computed after appending. Example: 20 rows plus 5 new
                    // gives size 25, so 5 rows are reported inserted at 20.
                    notifyItemRangeInserted(
                        dataList.size - grammarList.size,
                        grammarList.size
                    )
                })
        }
    }

    /**
     * Turns a collapsed row into full detail rows. The clicked row becomes the header, then
     * subtitle, content, form and example rows follow in source order, and the grammar footer
     * comes last.
     */
    private fun expand(position: Int, grammar: Grammar) {
        canClickable = false
        // Next insert index. It moves forward only after each successful insert, so rows stay in
        // order.
        var positionTemp = position + 1
        coroutineHelper?.execute({ withContext(Dispatchers.Main) {
            // The collapsed row is replaced, not added to, so the header keeps the clicked row's
            // index.
            dataList[position] =
                DataGrammar(
                    TYPE_GRAMMAR_HEADER,
                    grammar
                )
            grammar.getContentGrammars().forEach { contentGrammar ->
                if (contentGrammar.subTitle.isNotEmpty()) {
                    // addElement runs the position step only when it actually inserts, so a
                    // skipped insert does not leave a gap.
                    addElement(positionTemp, DataGrammar(TYPE_GRAMMAR_SUB_TITILE, contentGrammar.subTitle)) { positionTemp += 1 }
                }
                contentGrammar.contents.forEach { content ->
                    if (content.content.isNotEmpty()) {
                        addElement(positionTemp, DataGrammar(TYPE_GRAMMAR_CONTENT, content.content)) { positionTemp += 1 }
                    }
                    content.forms.forEach { form ->
                        addElement(positionTemp, DataGrammar(TYPE_GRAMMAR_FORM, form)) { positionTemp += 1 }
                    }
                    content.examples.forEach { example ->
                        val spanHtml =
                            example.e.replace(Regex("<span.*?>(.*?)</span>"), "<u>$1</u>")
                        // The example becomes a SpannableString with clickable text and searchText
                        // highlighted in colorTypeWord. It is built once here, not when the row is
                        // bound.
                        val spanString = StringHelper.highLightClickableHtml(spanHtml, textClickCallback,
                            searchText,
                            ContextCompat.getColor(context, R.color.colorTypeWord)
                        )
                        addElement(positionTemp, DataGrammar(TYPE_GRAMMAR_EXAMPLE, spanString)) { positionTemp += 1 }
                    }
                }
            }
            // Example: clicked row 3 with one content, two forms and one example gives header 3,
            // content 4, forms 5 and 6, example 7 and footer 8. Binding that footer later starts
            // the comment load.
            dataList.add(positionTemp, DataGrammar(TYPE_GRAMMAR_FOOTER, grammar))
        } }, {
            notifyDataSetChanged()
            // After the redraw, taps stay blocked for one more second before canClickable is set
            // back.
            coroutineHelper.execute({ delay(1000) }, { canClickable = true })
        })
    }

    /**
     * Only runs when context is an Activity. It fetches the grammar's comments and replaces the
     * row at position, which is the grammar footer, with a comment header, up to three comment
     * bodies and a comment footer.
     */
    private fun analyticsComment(
        position: Int,
        data: Grammar
    ){
        // Set Data comment
        if (context !is Activity){return}
        coroutineHelper?.execute(
            {
                //Get comment from Server
                val userProfile = prefHelper.userProfile
                val token = userProfile?.token
                // With no profile, 0 is used as the user id, both for the request and for finding
                // the user's own comment below.
                val userId = userProfile?.id ?: 0
                // If historyDatabase is null, the whole load returns here and the footer row stays
                // as it is.
                val listCmt = ClientAPI.getListReports(
                    data.id,
                    "grammar",
                    prefHelper.dbLanguage,
                    token,
                    userId,
                    historyDatabase ?: return@execute
                )
                // Get comment from Local
                if (listCmt.isEmpty() && prefHelper.isMaxPing) {
                    // The stored local comments are used only when the server list is empty and
                    // prefHelper.isMaxPing is true.
                    listCmt.addAll(
                        historyDatabase.handleComment.getCommentOfWord(
                            data.id, "grammar"
                        )
                    )
                }
                // Check Block
                val blockIds = historyDatabase.handleBlockUser.getAllBlockUserId() ?: mutableListOf()
                // Comments by any blocked user are dropped before anything is shown or counted.
                for (id in blockIds){
                    listCmt.removeAll { it.user?.id == id }
                }

                //Update view header
                // The rows are changed on Main, where the list reads them, and notified there.
                withContext(Dispatchers.Main) {
                // position was captured when the footer was bound. Only its range is checked, so
                // an out-of-range position ends the load without changes.
                if (position < 0 || position >= dataList.size) {return@withContext}

                //Binding Header
                dataList[position] = DataGrammar(
                    TYPE_COMMENT_HEADER,
                    EntryData(data, listCmt)
                )

                // The footer row is replaced by the comment header, which holds the full filtered
                // list, not just the shown part.
                if (position + 1 <= dataList.size) {  //Double Check
                    // At most three comment bodies are inserted into the list; the header holds
                    // the rest.
                    val maxLoad = 3
                    var footerPos: Int? = null
                    var userCmtId: Int? = null
                    val startInsert = position + 1

                    // Check array out of bound
                    val listToAdd =
                        if (listCmt.size > maxLoad) {
                            // subList is a view of listCmt, so no comments are copied.
                            listCmt.subList(0, maxLoad)
                        } else {
                            listCmt
                        }
                    for (index in listToAdd.indices) {
                        val newPosInsert = startInsert + index
                        dataList.add(newPosInsert,
                            DataGrammar(
                                TYPE_COMMENT_BODY,
                                listToAdd[index]
                            )
                        )

                        // Check Footer
                        if (listToAdd[index].user?.id == userId){
                            // If the user has more than one comment among those shown, the last
                            // one shown wins.
                            footerPos = newPosInsert
                            userCmtId = listToAdd[index].id
                        }
                    }

                    //Add Footer
                    dataList.add(
                        startInsert + listToAdd.size,
                        DataGrammar(
                            TYPE_COMMENT_FOOTER,
                            EntryData(data, mutableListOf(footerPos,userCmtId))
                        )
                    )

                    withContext(Dispatchers.Main) {
                        notifyItemChanged(position)
                        // Example: five comments with the header at 10 gives bodies at 11 to 13
                        // and the footer at 14, so 4 rows are reported inserted at 11.
                        notifyItemRangeInserted(startInsert, listToAdd.size + 1)  // Data + footer
                    }
                }
                }
            }
        )
    }

    /**
     * On confirm, the first shown comment by this author is removed from the rows and from its
     * header's list, then the author is saved as blocked. analyticsComment's filter hides their
     * comments on the next load.
     */
    private fun showBlockUserAlert(comment: CommentListResult) {
        SimpleAlert.showAlert(
            context,
            context.getString(R.string.confirm_block),
            context.getString(R.string.confirm_block_detail),
            context.getString(R.string.ok),
            context.getString(R.string.cancel),
            positiveCallback = object : VoidCallback {
                override fun execute() {
                    comment.user?.let { user ->
                        val userId = user.id
                        var posHeader = -1
                        var itemComment: CommentListResult? = null
                        // posHeader follows the most recent header above the current row, so when
                        // a match is found it holds that comment's header.
                        for (i in dataList.indices) {
                            val item = dataList[i]
                            if (item.type == TYPE_COMMENT_HEADER){
                                posHeader = i
                            } else if (item.type == TYPE_COMMENT_BODY && item.data is CommentListResult) {
                                val cmt = item.data as CommentListResult
                                if (cmt.user?.id == userId) {
                                    //Remove at list
                                    itemComment = cmt
                                    // Only the first matching row is removed; the loop stops
                                    // there.
                                    dataList.remove(item)
                                    break
                                }
                            }
                        }
                        if (posHeader != -1 && itemComment != null){
                            // Every comment header built in this class has an EntryData payload
                            // whose value2 is the comment list.
                            val header = dataList[posHeader].data as EntryData
                            @Suppress("UNCHECKED_CAST")
                            val result = header.value2 as ArrayList<CommentListResult>
                            result.remove(itemComment)
                            header.value2 = result
                        }

                        notifyDataSetChanged()
                        // Create Author
                        val author = PostData.Author().apply {
                            id = userId
                            // With no username, "User " followed by the id is stored; for example,
                            // id 42 gives "User 42".
                            username = if (comment.user?.username == null) {
                                "User $userId"
                            } else {
                                comment.user?.username
                            }
                            image = comment.user?.image
                        }
                        // The block is saved even when historyDatabase's block handler is missing,
                        // in which case nothing is stored. The toast is shown either way.
                        historyDatabase?.handleBlockUser?.blockUser(author)

                        Toast.makeText(
                            context,
                            R.string.blocked_user_successfully,
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                }
            }
        )
    }

    /**
     * Inserts only when index is in 0..size and only then runs onSuccess, which lets expand keep
     * its insert index correct.
     */
    private fun addElement(index: Int, element: DataGrammar, onSuccess: () -> Unit) {
        if (index <= dataList.size) {
            dataList.add(index, element)
            onSuccess()
        }
    }

    /**
     * Changes only when the value differs. It redraws the index just past dataList, where the
     * load-more row sits, and only when rows exist.
     */
    fun isShowLoadMore(isShow: Boolean) {
        if (this.canLoadMore != isShow) {
            this.canLoadMore = isShow
            if (dataList.size > 0) {
                notifyItemChanged(dataList.size)
            }
        }
    }

    /**
     * One list row. The payload depends on type: SIMPLE holds EntryData(Grammar, Boolean);
     * GRAMMAR_HEADER and GRAMMAR_FOOTER hold a Grammar; EXAMPLE holds a SpannableString;
     * COMMENT_BODY holds a CommentListResult; COMMENT_HEADER and COMMENT_FOOTER hold an EntryData.
     * SUB_TITILE and CONTENT hold Strings, and FORM rows are bound only when their payload is a
     * String.
     */
    inner class DataGrammar(val type: Int, var data: Any)

    /**
     * A mutable pair used by the simple rows and the comment header and footer rows. Callbacks
     * change value2 in place, so holders that share it see the new value on their next bind.
     */
    inner class EntryData(var value1: Any, var value2: Any)
}
