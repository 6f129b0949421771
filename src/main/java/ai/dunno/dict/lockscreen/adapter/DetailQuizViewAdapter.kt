/*
 * Turns a dictionary Word and a list of quiz entries into a flat list of typed rows for a
 * RecyclerView. The word's kinds, meanings, examples, synonyms, antonyms, word family and a footer
 * become rows, and the quiz screen also gets tag headers and one row per other entry. setDataList
 * and setDataListForWordView clear the example cache, call clearJob on coroutineHelper, then
 * rebuild dataList on the main thread and notify the adapter. `word` must be set before either
 * setter runs, because the detail rows are built from it at that moment. onBindViewHolder picks
 * its work by holder class and payload type, loads examples that carry only a database id in the
 * background and caches them, and expands or collapses extra examples by inserting or removing
 * rows in dataList.
 */
package ai.dunno.dict.lockscreen.adapter

import ai.dunno.dict.R
import ai.dunno.dict.adapter.BaseCommentAdapter
import ai.dunno.dict.adapter.dictionary.word.view_holder.CollapsedExampleViewHolder
import ai.dunno.dict.adapter.dictionary.word.view_holder.KindViewHolder
import ai.dunno.dict.adapter.dictionary.word.view_holder.SnymLabelViewHolder
import ai.dunno.dict.adapter.dictionary.word.view_holder.WordExampleViewHolder
import ai.dunno.dict.adapter.dictionary.word.view_holder.WordFamilyContentViewHolder
import ai.dunno.dict.adapter.dictionary.word.view_holder.WordFooterViewHolder
import ai.dunno.dict.adapter.dictionary.word.view_holder.WordMeanViewHolder
import ai.dunno.dict.adapter.dictionary.word.view_holder.WordSnymContentViewHolder
import ai.dunno.dict.custom.CustomTextView
import ai.dunno.dict.databases.dictionary.DictionaryDB
import ai.dunno.dict.databases.dictionary.model.Example
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databinding.ItemCollapsedExampleBinding
import ai.dunno.dict.databinding.ItemOtherQuizViewDetailBinding
import ai.dunno.dict.databinding.ItemTagQuizViewDetailBinding
import ai.dunno.dict.databinding.ItemWordExampleBinding
import ai.dunno.dict.databinding.ItemWordFamilyContentBinding
import ai.dunno.dict.databinding.ItemWordFooterBinding
import ai.dunno.dict.databinding.ItemWordKindBinding
import ai.dunno.dict.databinding.ItemWordMeanBinding
import ai.dunno.dict.databinding.ItemWordWordViewBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.CoroutineHelper

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * context supplies strings and colours, dictionarySQLiteDatabase is used only for example lookups
 * by id, and coroutineHelper runs the list rebuilds and the collapse toggles.
 */
class DetailQuizViewAdapter(
    private val context: Context,
    private val dictionarySQLiteDatabase: DictionaryDB,
    private var coroutineHelper: CoroutineHelper
) : BaseCommentAdapter(context) {

    /**
     * Row view type codes, stored in DataWord.type and returned by getItemViewType. WORD_TYPE,
     * OTHER_TYPE and TAG_TYPE are not listed in the when of onCreateViewHolder and are resolved in
     * its else branch.
     */
    companion object {
        private const val WORD_TYPE = 2
        private const val OTHER_TYPE = 1
        private const val TAG_TYPE = 0
        private const val TYPE_KIND = 3
        private const val TYPE_WORD_MEAN = 4
        private const val TYPE_WORD_EXAMPLE = 5
        private const val TYPE_WORD_FOOTER = 9
        private const val TYPE_WORD_SNYM_LABEL = 11
        private const val TYPE_WORD_SNYM_CONTENT = 12
        private const val TYPE_WORD_FAMILY_CONTENT = 13
        private const val TYPE_COLLAPSED_EXAMPLE = 14
    }

    /**
     * Set to true by setDataListForWordView and to false by setDataList, so it records which of
     * the two built the current rows.
     */
    private var isFromWordView = false

    /**
     * Rows in display order. It is changed only inside main-thread blocks: the two setters and the
     * collapse toggle. Every row's type must match the payload that onBindViewHolder expects for
     * it.
     */
    internal val dataList: ArrayList<DataWord> = ArrayList()

    private val audioHelper = SpeakTextHelper.newInstance(context)


    /**
     * Receives the height measured for the word header in the WordHolder branch of
     * onBindViewHolder, and may be called on every layout pass.
     */
    private var onGetHeightOfViewSuccess: ((Int) -> Unit)? = null
    fun setOnGetHeightOfViewSuccess(listener: (Int) -> Unit) {
        onGetHeightOfViewSuccess = listener
    }

    /**
     * Text passed to the StringHelper highlight calls and to Example.convertSpannable, where it is
     * coloured with colorTypeWord.
     */
    private var searchText = ""

    /**
     * Example lookups run on this clone. clearJob is called only on coroutineHelper when the list
     * is rebuilt, never on the clone.
     */
    private val exampleCoroutineHelper = coroutineHelper.clone()
    /**
     * Parsed examples keyed by their database id. Ids are looked up in word.tableName(), so both
     * setters clear the map, and an entry fetched for an earlier word is never served for a new
     * one.
     */
    private var cachedExamples = HashMap<Int, Example>()

    /**
     * Read when a setter runs, to build the detail rows, and again in each background example
     * lookup. Changing it later does not rebuild dataList.
     */
    var word: Word? = null
    /**
     * Latest header height from the WordHolder layout listener: the word's height plus the top
     * margins of the word and pinyin views.
     */
    var itemWordHeight = 0


    /**
     * Builds the quiz layout: a vocabulary tag, the detail rows of `word`, an "other" tag, then
     * one OTHER row for each entry whose index is not correctPosition. With four entries and
     * correctPosition 1, rows are added for entries 0, 2 and 3. An out-of-range correctPosition
     * adds all entries.
     */
    fun setDataList(entryList: List<Entry>, correctPosition: Int) {
        isFromWordView = false
        cachedExamples.clear()
        coroutineHelper.clearJob()

        coroutineHelper.execute(
            block = {
                withContext(Dispatchers.Main) {
                // Clearing and refilling happen in one main-thread block, so the adapter never
                // sees a half-cleared list between two notifications.
                dataList.clear()
                // If an IndexOutOfBoundsException is thrown while rows are being built, it is
                // swallowed and the rows added so far are still shown.
                try {
                    val data = DataWord(context.getString(R.string.tab_tu_vung), TAG_TYPE)
                    dataList.add(data)

                    // Detail rows go between the two tag rows. A null word adds none.
                    analyticWordDetail(word)

                    dataList.add(DataWord(context.getString(R.string.other), TAG_TYPE))
                    entryList.forEachIndexed { index, entry ->
                        if (index != correctPosition) {
                            dataList.add(DataWord(entry, OTHER_TYPE))
                        }
                    }


                } catch (_: IndexOutOfBoundsException) {
                }
                // The adapter is notified here and again in the callback passed to execute.
                notifyDataSetChanged()
                }
            }, callback = {
                notifyDataSetChanged()
            })
    }

    /**
     * Builds the single-word layout: one WORD header row for the entry followed by the detail rows
     * of `word`, with no tag or other-entry rows.
     */
    fun setDataListForWordView(entry: Entry) {
        isFromWordView = true
        cachedExamples.clear()
        coroutineHelper.clearJob()

        coroutineHelper.execute(
            block = {
                withContext(Dispatchers.Main) {
                    dataList.clear()
                    dataList.add(DataWord(entry, WORD_TYPE))
                    analyticWordDetail(word)
                    notifyDataSetChanged()
                }
            }, callback = {
                notifyDataSetChanged()
            })


    }

    /**
     * Row for a wrong-answer entry. The whole row is clickable to speak the word.
     */
    inner class OtherHolder(binding: ItemOtherQuizViewDetailBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvWord = binding.tvWord
        val tvPinyin = binding.tvPinyin
        val tvMeanOther = binding.tvMeanOther
        val imgSpeaker = binding.imgSpeaker
        val root = binding.root
    }

    /**
     * Row that shows an underlined section title.
     */
    inner class TagHolder(binding: ItemTagQuizViewDetailBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvTag: CustomTextView = binding.tvTag
    }

    /**
     * Header row of the word view. Its measured height is reported through
     * onGetHeightOfViewSuccess.
     */
    inner class WordHolder(binding: ItemWordWordViewBinding) : RecyclerView.ViewHolder(binding.root) {
        val tvWord = binding.tvWord
        val tvPinyin = binding.tvPinyin
    }

    /**
     * Synonym label rows reuse the kind layout and synonym content rows reuse the meaning layout,
     * each paired with its own holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            TYPE_KIND -> {
                val binding = ItemWordKindBinding.inflate(inflater, parent, false)
                KindViewHolder(binding)
            }
            TYPE_WORD_MEAN -> {
                val binding = ItemWordMeanBinding.inflate(inflater, parent, false)
                WordMeanViewHolder(binding)
            }
            TYPE_WORD_EXAMPLE -> {
                val binding = ItemWordExampleBinding.inflate(inflater, parent, false)
                WordExampleViewHolder(binding)
            }
            TYPE_WORD_FOOTER -> {
                val binding = ItemWordFooterBinding.inflate(inflater, parent, false)
                WordFooterViewHolder(binding)
            }
            TYPE_WORD_SNYM_LABEL -> {
                val binding = ItemWordKindBinding.inflate(inflater, parent, false)
                SnymLabelViewHolder(binding)
            }
            TYPE_WORD_SNYM_CONTENT -> {
                val binding = ItemWordMeanBinding.inflate(inflater, parent, false)
                WordSnymContentViewHolder(binding)
            }
            TYPE_WORD_FAMILY_CONTENT -> {
                val binding = ItemWordFamilyContentBinding.inflate(inflater, parent, false)
                WordFamilyContentViewHolder(binding)
            }
            TYPE_COLLAPSED_EXAMPLE -> {
                val binding = ItemCollapsedExampleBinding.inflate(inflater, parent, false)
                CollapsedExampleViewHolder(binding)
            }
            else -> {
                // Any type not matched above that is neither WORD_TYPE nor OTHER_TYPE gets a
                // TagHolder.
                if (viewType == WORD_TYPE) {
                    val binding = ItemWordWordViewBinding.inflate(inflater, parent, false)
                    WordHolder(binding)
                } else if (viewType == OTHER_TYPE) {
                    val binding = ItemOtherQuizViewDetailBinding.inflate(inflater, parent, false)
                    OtherHolder(binding)
                } else {
                    val binding = ItemTagQuizViewDetailBinding.inflate(inflater, parent, false)
                    TagHolder(binding)
                }
            }
        }
    }

    override fun getItemCount(): Int = dataList.size

    override fun getItemViewType(position: Int): Int = dataList[position].type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {

        // Uses the holder's current adapter position rather than the index passed in. A position
        // at or beyond the end of dataList binds nothing.
        val position = holder.adapterPosition
        if (position >= dataList.size) return
        val data = dataList[position].data

        if (holder is TagHolder) {
            // For tag rows the payload is the title string from getString, shown underlined
            // through HTML.
            holder.tvTag.text = HtmlCompat.fromHtml("<u>${data}</u>", HtmlCompat.FROM_HTML_MODE_LEGACY)
            return
        }

        if (holder is OtherHolder) {
            val entry = data as Entry
            // Shows only the first meaning, cut before any parenthesis: "to run (fast); sprint"
            // splits to "to run (fast)" and then to "to run ".
            holder.tvMeanOther.text = entry.mean.split(";")[0].split("(")[0]
            holder.tvPinyin.text = entry.pronounceStr
            holder.tvWord.text = entry.word
            // A click runs a 0.96 scale animation on the speaker icon and then speaks the word. It
            // uses "vi" when StringHelper.containVietnamese finds Vietnamese in the word,
            // otherwise "en".
            holder.root.setOnClickListener {
                AnimationHelper.scaleAnimation(holder.imgSpeaker, object : VoidCallback {
                    override fun execute() {
                        val language: String =
                            if (StringHelper.containVietnamese(entry.word))
                                "vi" else "en"
                        speakTextHelper.speakText(entry.word, null, null, language)
                    }

                }, 0.96f)
            }
            return
        }

        if (holder is WordHolder) {
            val entry = data as Entry
            holder.tvWord.text = entry.word
            holder.tvPinyin.text = entry.pronounceStr
            holder.tvPinyin.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() {
                        val language: String =
                            if (StringHelper.containVietnamese(entry.word))
                                "vi" else "en"
                        speakTextHelper.speakText(entry.word, null, null, language)
                    }

                }, 0.96f)
            }
            // The listener is added on each bind and fires on later layout passes as well.
            // Example: a 60 px word with an 8 px top margin and a 4 px pinyin top margin gives 72.
            // The pinyin view's own height is not counted.
            with(holder.tvWord.viewTreeObserver) {
                if (isAlive) {
                    addOnGlobalLayoutListener {
                        val tvWordHeight = holder.tvWord.height + ((holder.tvWord.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                            ?: 0)
                        val tvWordMeanHeight =
                            (holder.tvPinyin.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                                ?: 0
                        itemWordHeight = tvWordHeight + tvWordMeanHeight
                        onGetHeightOfViewSuccess?.invoke(itemWordHeight)
                    }
                }
            }
            return
        }

        // The payload is EntryData(Word.Content, number of meanings). If the payload types differ,
        // the row is left unbound.
        if (holder is KindViewHolder && data is EntryData) {
            val value1 = data.value1
            val value2 = data.value2
            if (value1 is Word.Content && value2 is Int) {
                holder.bindView(speakTextHelper, value1, searchText, null, value2)
            }
            return
        }

        // The payload is EntryData(Word.Mean, whether the parent content has a non-empty field).
        if (holder is WordMeanViewHolder && data is EntryData) {
            val value1 = data.value1
            val value2 = data.value2
            if (value1 is Word.Mean && value2 is Boolean) {
                holder.bindView(value1, searchText, value2, null)
            }
            return
        }

        // value2 is either an Int database id or an Example that was already parsed, and it is
        // bound immediately in both cases. Only an Int with a non-null word leads to a cache
        // lookup or a database lookup.
        if (holder is WordExampleViewHolder && data is EntryData) {
            val dbIndexExample = data.value2
            holder.bindView(dbIndexExample, speakTextHelper, null)

            if (dbIndexExample is Int && word != null) {

                if (cachedExamples[dbIndexExample] == null) {

                    // The lookup runs on exampleCoroutineHelper. A null result caches nothing, so
                    // the next bind of that id queries again.
                    exampleCoroutineHelper.execute(
                        block = {
                            val exampleDb =
                                dictionarySQLiteDatabase.getExampleHelper.getExampleByID(
                                    word!!.tableName(),
                                    dbIndexExample
                                )

                            exampleDb?.let { exampleItem ->
                                // The holder may have been rebound to another example meanwhile
                                if ((holder as WordExampleViewHolder).exampleId != dbIndexExample) {
                                    // The holder may have been recycled for another id during the
                                    // lookup. The result is then dropped without being shown or
                                    // cached.
                                    return@execute
                                }

                                // Spans are applied before caching, so the cache-hit branch below
                                // can pass the cached Example straight to setupExample.
                                convertSpanExample(exampleItem)

                                withContext(Dispatchers.Main) {
                                    (holder as WordExampleViewHolder).setupExample(exampleItem)
                                }
                                cachedExamples[dbIndexExample] = exampleItem
                            }
                        }
                    )
                } else {
                    // Cache hit: bound at once on the current thread, with the same check that the
                    // holder still shows this id.
                    val exampleItem = cachedExamples[dbIndexExample]
                    exampleItem?.let {


                        if (holder.exampleId != dbIndexExample) {
                            return
                        }

                        holder.setupExample(exampleItem)
                    }
                }
            }
            return
        }

        // value1 holds the hidden example rows and value2 whether they are expanded. Tapping
        // toggles the flag, then inserts the hidden rows at this row's position or removes the
        // same number of rows directly above it.
        if (holder is CollapsedExampleViewHolder && data is EntryData) {
            // Unchecked cast. The collapsed row is always built by analyticWordDetail with a list
            // of DataWord.
            val listDataWord = data.value1 as MutableList<DataWord>
            val value2 = data.value2
            if (value2 is Boolean) {
                holder.bindQuizView(listDataWord, value2) {
                    coroutineHelper.execute({
                        withContext(Dispatchers.Main) {
                        // Expanding inserts the hidden examples above this row, collapsing removes them again
                        (data as EntryData).value2 = !value2
                        if (!value2) {
                            // Inserting at this row's position puts the examples just above the
                            // toggle. Example: toggle at 10 with 3 rows gives examples at 10 to 12
                            // and the toggle at 13.
                            dataList.addAll(position, listDataWord)
                        } else {
                            listDataWord.forEachIndexed { index, _ ->
                                val positionRemove = position - index - 1
                                if (positionRemove >= 0 && positionRemove < dataList.size) {
                                    dataList.removeAt(positionRemove)
                                }
                            }
                        }

                            notifyDataSetChanged()
                        }
                    })
                }
            }
            return
        }

        // value1 is a string resource id (synonym, antonym, word family or related word) used as
        // the label title, and value2 is the SnymLabel.
        if (holder is SnymLabelViewHolder && data is EntryData) {
            val value1 = data.value1
            val value2 = data.value2
            if (value1 is Int && value2 is SnymLabelViewHolder.SnymLabel) {
                holder.bindView(value2, context.getString(value1), null, speakTextHelper, null)
            }
            return
        }

        // Synonym, antonym and related-word rows store their SnymContent directly as the payload,
        // not wrapped in EntryData.
        if (holder is WordSnymContentViewHolder && data is WordSnymContentViewHolder.SnymContent) {
            holder.bindView(data, null)
            return
        }

        // Word-family rows store their WordFamily directly as the payload.
        if (holder is WordFamilyContentViewHolder && data is WordFamilyContentViewHolder.WordFamily) {
            val valueData = data as WordFamilyContentViewHolder.WordFamily
            holder.bindView(valueData, null)
            return
        }
    }

    /**
     * Appends detail rows to dataList in a fixed order. For each content it adds a kind row and
     * then, for each meaning, a meaning row, its first example and a collapsed row with the rest.
     * Synonym and antonym groups follow for each snymWord, then word-family and related-word
     * groups, then the footer. It also sets word.wordTitle.
     */
    private fun analyticWordDetail(word: Word?) {
        if (word == null) return

        // The title is only highlighted when there is no pronunciation or the word is not English.
        // Otherwise addPinyin combines the word with its pronunciation.
        word.wordTitle =
            if (word.pronounceStr.isNullOrEmpty() || !word.isEnglish())
                StringHelper.highlight(
                    word.word,
                    searchText,
                    ContextCompat.getColor(context, R.color.colorTypeWord)
                )
            else
                StringHelper.addPinyin(
                    word.word,
                    word.pronounceStr ?: "",
                    searchText,
                    ContextCompat.getColor(context, R.color.colorTypeWord)
                )

        word.contents.forEach { wordContent ->
            if (wordContent.kind?.isNotEmpty() == true) {
                dataList.add(
                    DataWord(
                        EntryData(
                            wordContent,
                            wordContent.means?.size ?: 0
                        ), TYPE_KIND
                    )
                )
            }
            wordContent.means?.forEach { wordMean ->
                val meanHtml =
                    (wordMean.mean ?: "").replace(Regex("[ ]*;[ ]*"), "; ").trim() + if (wordMean.explain.isNullOrEmpty()) "" else " ${wordMean.explain}"
                wordMean.meanSetter = StringHelper.hightLightClickable(
                    meanHtml,
                    searchText,
                    ContextCompat.getColor(context, R.color.colorTypeWord)
                )

                dataList.add(
                    DataWord(
                        EntryData(
                            wordMean,
                            wordContent.field.isNullOrEmpty().not()
                        ), TYPE_WORD_MEAN
                    )
                )

                val listCollapsed = ArrayList<DataWord>()
                (wordMean.examples ?: ArrayList<Any>()).forEachIndexed { index, item ->
                    if (item is Double) {
                        val value = DataWord(EntryData(index, item.toInt()), TYPE_WORD_EXAMPLE)
                        if (index == 0) {
                            dataList.add(value)
                        } else {
                            listCollapsed.add(value)
                        }
                    } else {
                        // An item that Gson cannot parse is skipped. If that item is at index 0,
                        // the meaning shows no direct example, while the later items are still
                        // collapsed.
                        try {
                            val example = Gson().fromJson(Gson().toJson(item), Example::class.java)
                            convertSpanExample(example)
                            val value = DataWord(EntryData(index, example), TYPE_WORD_EXAMPLE)
                            if (index == 0) {
                                dataList.add(value)
                            } else {
                                listCollapsed.add(value)
                            }
                        } catch (_: JsonSyntaxException) {
                        }
                    }
                }
                // No collapsed row is added when a meaning has one example or none.
                if (listCollapsed.isNotEmpty()) {
                    dataList.add(
                        DataWord(
                            EntryData(listCollapsed, false),
                            TYPE_COLLAPSED_EXAMPLE
                        )
                    )
                }

            }
        }

        word.snymWord?.forEach { snymWord ->
            val lstSnym = ArrayList<String>()
            val lstAntonym = ArrayList<String>()
            snymWord.content?.forEach { content ->
                content.syno?.toString()?.replace("\\[|\\]".toRegex(), "")?.let {
                    if (it.isNotEmpty()) {
                        lstSnym.add(it)
                    }
                }
                content.anto?.toString()?.replace("\\[|\\]".toRegex(), "")?.let {
                    if (it.isNotEmpty()) {
                        lstAntonym.add(it)
                    }
                }
            }
            if (lstSnym.isNotEmpty()) {
                // The label records the kind and the number of synonym strings that follow it.
                val snymLabel = SnymLabelViewHolder.SnymLabel(snymWord.kind, false, lstSnym.size)
                dataList.add(
                    DataWord(
                        EntryData(R.string.synonym, snymLabel),
                        TYPE_WORD_SNYM_LABEL
                    )
                )
                // The second SnymContent argument is true for synonyms, false for antonyms and
                // null for related words, and the index counts within each group.
                lstSnym.forEachIndexed { index, content ->
                    val snymContent =
                        WordSnymContentViewHolder.SnymContent(
                            StringHelper.hightLightClickable(
                                content,
                                searchText,
                                ContextCompat.getColor(context, R.color.colorTypeWord)
                            ), true, index
                        )
                    dataList.add(
                        DataWord(snymContent, TYPE_WORD_SNYM_CONTENT)
                    )
                }
            }
            if (lstAntonym.isNotEmpty()) {
                val antonymLabel =
                    SnymLabelViewHolder.SnymLabel(snymWord.kind ?: "", false, lstAntonym.size)
                dataList.add(
                    DataWord(
                        EntryData(R.string.antonym, antonymLabel),
                        TYPE_WORD_SNYM_LABEL
                    )
                )
                lstAntonym.forEachIndexed { index, content ->
                    val snymContent =
                        WordSnymContentViewHolder.SnymContent(
                            StringHelper.hightLightClickable(
                                content,
                                searchText,
                                ContextCompat.getColor(context, R.color.colorTypeWord)
                            ), false, index
                        )
                    dataList.add(
                        DataWord(snymContent, TYPE_WORD_SNYM_CONTENT)
                    )
                }
            }
        }

        // Entries with a non-empty kind are listed under word family and entries with a non-empty
        // field under related words. An entry that has both appears in both groups.
        if (word.wordFamily.isNullOrEmpty().not()) {
            val wordFamily = word.wordFamily!!
            val lstKind = wordFamily.filter { (it.kind.isNullOrEmpty().not()) }
            val lstRelatedWord = wordFamily.filter { (it.field.isNullOrEmpty().not()) }
            if (lstKind.isNotEmpty()) {
                // Word-family and related-word labels are given an empty kind, with the group size
                // as the count.
                val snymLabel = SnymLabelViewHolder.SnymLabel("", false, lstKind.size)
                dataList.add(
                    DataWord(EntryData(R.string.word_family, snymLabel), TYPE_WORD_SNYM_LABEL)
                )
                lstKind.forEach {
                    val family =
                        WordFamilyContentViewHolder.WordFamily(
                            StringHelper.hightLightClickable(
                                it.content.toString().replace("\\[|\\]".toRegex(), ""),
                                searchText,
                                ContextCompat.getColor(context, R.color.colorTypeWord)
                            ),
                            it.kind
                                ?: "", true
                        )
                    dataList.add(DataWord(family, TYPE_WORD_FAMILY_CONTENT))
                }
            }
            if (lstRelatedWord.isNotEmpty()) {
                val snymLabel = SnymLabelViewHolder.SnymLabel("", false, lstRelatedWord.size)
                dataList.add(
                    DataWord(EntryData(R.string.related_word, snymLabel), TYPE_WORD_SNYM_LABEL)
                )
                lstRelatedWord.forEachIndexed { index, it ->
                    val relatedWord =
                        WordSnymContentViewHolder.SnymContent(
                            StringHelper.hightLightClickable(
                                it.content.toString().replace("\\[|\\]".toRegex(), ""),
                                searchText,
                                ContextCompat.getColor(context, R.color.colorTypeWord)
                            ), null, index
                        )
                    dataList.add(DataWord(relatedWord, TYPE_WORD_SNYM_CONTENT))
                }
            }

        }

        // The footer row is always the last row this method adds, and its payload is the Word
        // itself.
        dataList.add(DataWord(word, TYPE_WORD_FOOTER))
    }

    /**
     * Applies the highlight of searchText in colorTypeWord to an example. It is used both for
     * parsed examples and for examples loaded from the database.
     */
    private fun convertSpanExample(example: Example) {
        example.convertSpannable(
            searchText,
            null,
            ContextCompat.getColor(context, R.color.colorTypeWord)
        )
    }

    /**
     * One list row. The meaning of data depends on type: a String for tags, an Entry for word and
     * other rows, an EntryData, a content object or a Word.
     */
    inner class DataWord(var data: Any, var type: Int)

    /**
     * Two-slot payload. Its slots are vars because the collapse toggle flips value2 in place.
     */
    inner class EntryData(var value1: Any, var value2: Any)

}
