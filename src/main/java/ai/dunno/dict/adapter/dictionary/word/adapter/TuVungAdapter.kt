/*
 * Flattens a list of Word results into typed rows for a RecyclerView and binds each row to its
 * holder. replaceData rebuilds dataList from wordList and expands matching words through
 * analyticWordDetail, whose section rows pass through addOriginList and the tagDictState filter in
 * checkIgnoredAddList. onBindViewHolder dispatches on holder class and payload type. Some binds
 * start background work on coroutineHelper (examples, comments, grammar rows, word refills) that
 * edits dataList and then calls notifyDataSetChanged. Async results are applied only while their
 * word still matches the id of wordList's first word, which replaceData may change at any time.
 */
package ai.dunno.dict.adapter.dictionary.word.adapter

import ai.dunno.dict.R
import ai.dunno.dict.adapter.BaseCommentAdapter
import ai.dunno.dict.adapter.BaseLoadMoreViewHolder
import ai.dunno.dict.adapter.dictionary.comment.viewholder.CommentBodyViewHolder
import ai.dunno.dict.adapter.dictionary.comment.viewholder.CommentFooterViewHolder
import ai.dunno.dict.adapter.dictionary.comment.viewholder.CommentHeaderViewHolder
import ai.dunno.dict.adapter.dictionary.word.view_holder.AdsViewHolder
import ai.dunno.dict.adapter.dictionary.word.view_holder.AutoTranslateMarkViewHolder
import ai.dunno.dict.adapter.dictionary.word.view_holder.CollapsedExampleViewHolder
import ai.dunno.dict.adapter.dictionary.word.view_holder.CombineCollocationViewHolder
import ai.dunno.dict.adapter.dictionary.word.view_holder.ConjugationViewHolder
import ai.dunno.dict.adapter.dictionary.word.view_holder.ImageViewHolder
import ai.dunno.dict.adapter.dictionary.word.view_holder.KindViewHolder
import ai.dunno.dict.adapter.dictionary.word.view_holder.MeanCollocationsViewHolder
import ai.dunno.dict.adapter.dictionary.word.view_holder.SimpleViewHolder
import ai.dunno.dict.adapter.dictionary.word.view_holder.SnymLabelViewHolder
import ai.dunno.dict.adapter.dictionary.word.view_holder.TypeCollocationViewHolder
import ai.dunno.dict.adapter.dictionary.word.view_holder.WordExampleViewHolder
import ai.dunno.dict.adapter.dictionary.word.view_holder.WordFamilyContentViewHolder
import ai.dunno.dict.adapter.dictionary.word.view_holder.WordFooterViewHolder
import ai.dunno.dict.adapter.dictionary.word.view_holder.WordLabelViewHolder
import ai.dunno.dict.adapter.dictionary.word.view_holder.WordMeanViewHolder
import ai.dunno.dict.adapter.dictionary.word.view_holder.WordSnymContentViewHolder
import ai.dunno.dict.adapter.dictionary.word.view_holder.grammar_fixing.GrammarErrorShowUpViewHolder
import ai.dunno.dict.adapter.dictionary.word.view_holder.grammar_fixing.GrammarItemFixingViewHolder
import ai.dunno.dict.api.dictionary.DictionaryRepository
import ai.dunno.dict.api.dictionary.model.GrammarChecker
import ai.dunno.dict.api.model.AdsInHouse
import ai.dunno.dict.api.model.CommentListResult
import ai.dunno.dict.databases.dictionary.model.Example
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.ItemCollapsedExampleBinding
import ai.dunno.dict.databinding.ItemCombineCollocationBinding
import ai.dunno.dict.databinding.ItemCommentBinding
import ai.dunno.dict.databinding.ItemCommentFooterBinding
import ai.dunno.dict.databinding.ItemCommentHeaderBinding
import ai.dunno.dict.databinding.ItemGrammarErrorFixingBinding
import ai.dunno.dict.databinding.ItemGrammarErrorShowUpBinding
import ai.dunno.dict.databinding.ItemIrregularVerbBinding
import ai.dunno.dict.databinding.ItemLoadMoreBinding
import ai.dunno.dict.databinding.ItemMeanCollocationsBinding
import ai.dunno.dict.databinding.ItemTypeCollocationBinding
import ai.dunno.dict.databinding.ItemViewEmptyBinding
import ai.dunno.dict.databinding.ItemWordAutoTranslationMarkBinding
import ai.dunno.dict.databinding.ItemWordExampleBinding
import ai.dunno.dict.databinding.ItemWordFamilyContentBinding
import ai.dunno.dict.databinding.ItemWordFooterBinding
import ai.dunno.dict.databinding.ItemWordImageBinding
import ai.dunno.dict.databinding.ItemWordKindBinding
import ai.dunno.dict.databinding.ItemWordLabelBinding
import ai.dunno.dict.databinding.ItemWordMeanBinding
import ai.dunno.dict.databinding.ItemWordSimpleBinding
import ai.dunno.dict.databinding.LayoutPromotionBinding
import ai.dunno.dict.fragment.dialog.SimpleAlert
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.model.WordImage
import ai.dunno.dict.utils.NetworkHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AdsInHouseClickHelper
import ai.dunno.dict.utils.app.CoroutineHelper
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.app.WordTagsHelper
import ai.dunno.dict.utils.async.CommentRequest
import ai.dunno.dict.viewmodel.AdsInHouseViewModel
import ai.dunno.dict.viewmodel.SearchViewModel
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import kotlin.random.Random
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * Rows live in dataList as DataWord entries, and each bind reads its payload from there.
 * onAnalyticsFished is invoked by replaceData once its rows are built, and requestCommentCallback
 * reaches only the comment header holder.
 */
class TuVungAdapter(
    val context: Context,
    private var stringCallback: StringCallback? = null,
    private var fragmentManager: FragmentManager? = null,
    private var showDialogSelectVoiceCallback: StringCallback?,
    private var showDialogNotebookCallback: StringCallback?,
    private val searchViewModel: SearchViewModel?,
    private val coroutineHelper: CoroutineHelper?,
    val historyDatabase: HistorySQLiteDB,
    private val requestCommentCallback: ((CommentRequest, ArrayList<CommentListResult>, () -> Unit) -> Unit)?,
    private val wordTagCallback: StringCallback?,
    private val onAnalyticsFished: (() -> Unit)?
) : BaseCommentAdapter(context) {


    /**
     * View type ids. getItemViewType returns DataWord.type unchanged, so each row's type must be
     * one of these, and onCreateViewHolder turns it into a holder; any other value falls back to
     * SimpleViewHolder. getItemViewType also produces TYPE_LOADING and TYPE_EMPTY for positions
     * past dataList.
     */
    companion object {
        private const val TYPE_LABEL = 0
        private const val TYPE_SIMPLE = 1
        private const val TYPE_LOADING = 2
        internal const val TYPE_KIND = 3
        internal const val TYPE_WORD_MEAN = 4
        private const val TYPE_WORD_EXAMPLE = 5
        internal const val TYPE_COMMENT_HEADER = 6
        internal const val TYPE_COMMENT_BODY = 7
        internal const val TYPE_COMMENT_FOOTER = 8
        const val TYPE_WORD_FOOTER = 9
        private const val TYPE_WORD_AUTO_TRANSLATION = 10
        private const val TYPE_WORD_SNYM_LABEL = 11
        private const val TYPE_WORD_SNYM_CONTENT = 12
        private const val TYPE_WORD_FAMILY_CONTENT = 13
        private const val TYPE_COLLAPSED_EXAMPLE = 14
        private const val TYPE_EMPTY = 15
        private const val TYPE_ERROR_SHOW_UP = 16
        private const val TYPE_ITEM_FIXING = 17
        private const val TYPE_IRREGULAR_VERB = 19
        private const val TYPE_MEAN_COLLOCATIONS = 20
        private const val TYPE_TYPE_COLLOCATION = 21
        private const val TYPE_COMBINE_COLLOCATION = 22
        internal const val TYPE_IMAGE = 23

        /**
         * Fills the gap at 18; as a plain val it is still matched by equality in
         * onCreateViewHolder's when.
         */
        private val TYPE_APP_ADS = 18
    }

    /**
     * Starts from prefHelper.isPendingVersion() and is set to true by either ads callback in
     * onBindViewHolder; nothing here sets it back to false. AdsViewHolder receives it on each
     * bind.
     */
    private var isCloseAds = false

    /**
     * Used for getComment in analyticsComment and for blockUser in showBlockUserAlert, each called
     * inside a coroutine.
     */
    val dictionaryRepository: DictionaryRepository = DictionaryRepository()

    /**
     * Handed to AutoTranslateMarkViewHolder on bind; stays null until setOnAddNewWordClickCallback
     * is called.
     */
    private var onAddNewWordClickCallBack: ((Word) -> Unit)? = null

    /**
     * Pending grammar check for the search text. replaceData cancels and clears it before starting
     * a new one, and the grammar row's action awaits it; a null value makes that action pass null
     * results to analyticsCheckGrammar.
     */
    var grammarAsync: Deferred<List<GrammarChecker>>? = null

    /**
     * Any exception thrown while stopping speech is swallowed.
     */
    fun turnOffSpeakText() {
        try {
            speakTextHelper.stop()
        } catch (_: Exception) {

        }
    }

    /**
     * The ads row starts in its closed state when prefHelper reports a pending version.
     */
    init {
        isCloseAds = prefHelper.isPendingVersion()
    }

    /**
     * Only read in onCreateViewHolder, where ImageViewHolder receives the value current at that
     * moment; holders created before a later setOnSafeCheck keep the earlier one.
     */
    private var onSafeCheck: ((() -> Unit) -> Unit)? = null

    fun getOnSafeCheck(): ((() -> Unit) -> Unit)? {
        return onSafeCheck
    }

    fun setOnSafeCheck(onSafeCheck: ((() -> Unit) -> Unit)?) {
        this.onSafeCheck = onSafeCheck
    }

    /**
     * When true, words matching the search text, or a lone result, expand into label and detail
     * rows in replaceData; analyticsCheckGrammar also uses it to choose where grammar rows go.
     */
    var isDetail = true

    /**
     * Source words. The id of its first element is the key every async callback compares against
     * before touching dataList; replaceData keeps the previous list when given null or an empty
     * one.
     */
    var wordList: MutableList<Word> = ArrayList()
    /**
     * Flattened rows shown by the adapter. Positions in it are adapter positions, and an optional
     * loading row is counted after its end.
     */
    var dataList: MutableList<DataWord> = ArrayList()

    /**
     * Examples loaded by id during binding, keyed by that id; cleared in replaceData so a new
     * search loads them again.
     */
    private var cachedExamples = hashMapOf<Int, Example>()

    /**
     * The range from startIndexDetail up to, but not including, endIndexDetail holds the detail
     * rows built by analyticWordDetail, without the image and footer rows. startIndexDetail is set
     * only on a word's first load, and when several words expand, both fields describe the last
     * one built.
     */
    var startIndexDetail = 0
    var endIndexDetail = 0

    var adsInHouseClickHelper: AdsInHouseClickHelper? = null

    var adsInHouseViewModel: AdsInHouseViewModel? = null
    /**
     * Index of the signed-in user's comment inside the header's comment list, set when the header
     * binds.
     */
    var positionUserCmt: Int? = null
    /**
     * Adapter position of the user's own comment body row, or -1. It is set when such a row binds
     * or is added from the footer and reset when that row is deleted; the footer's edit path reads
     * it.
     */
    var posUserCmtInDataList = -1

    /**
     * analyticsComment clears and runs its jobs on this copy instead of on coroutineHelper; it is
     * null when coroutineHelper is null, and then comments never load.
     */
    private var coroutineCommentHelper = coroutineHelper?.clone()

    /**
     * Set inside the comment job and cleared on the main thread when it ends; analyticsComment
     * returns early while it is true.
     */
    private var isLoadingComment = false
    /**
     * Ad chosen for the ads row; getAds fills it once and reuses it, so rebinds show the same ad.
     */
    private var ads: AdsInHouse.TopAndroid? = null

    /**
     * When true and dataList is not empty, getItemCount adds one loading row after the last
     * DataWord.
     */
    private var canLoadMore: Boolean = false
    fun setOnAddNewWordClickCallback(listener: ((Word) -> Unit)) {
        onAddNewWordClickCallBack = listener
    }

    /**
     * Passing null clears the cached ad, so the next getAds picks again from the view model.
     */
    fun setAds(ads: AdsInHouse.TopAndroid?) {
        this.ads = ads
    }

    /**
     * Returns the cached ad, or else picks one from top3Android in the view model's live data and
     * caches it. For a list of 3, Random.nextInt(0, 3) yields index 0, 1 or 2; a one-item list
     * skips the draw. With no ads available it returns null and caches nothing, so a later call
     * tries again.
     */
    fun getAds(): AdsInHouse.TopAndroid? {
        if (this.ads != null) {
            return ads
        }
        val ads =
            adsInHouseViewModel?.adsInHouseLiveData?.value?.ads?.top3Android
        return if (ads.isNullOrEmpty()) {
            null
        } else {
            val ad = if (ads.size > 1) {
                ads[Random.nextInt(0, ads.size)]
            } else {
                ads.first()
            }
            this.ads = ad
            this.ads
        }
    }

    /**
     * Each view type maps to one holder and binding. Synonym labels reuse the kind layout and
     * synonym contents reuse the mean layout, each through its own holder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_SIMPLE -> {
                SimpleViewHolder(ItemWordSimpleBinding.inflate(inflater, parent, false))
            }

            TYPE_KIND -> {
                KindViewHolder(ItemWordKindBinding.inflate(inflater, parent, false))
            }

            TYPE_WORD_MEAN -> {
                WordMeanViewHolder(ItemWordMeanBinding.inflate(inflater, parent, false))
            }

            TYPE_WORD_EXAMPLE -> {
                WordExampleViewHolder(
                    ItemWordExampleBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            }

            TYPE_LABEL -> {
                WordLabelViewHolder(ItemWordLabelBinding.inflate(inflater, parent, false))
            }

            TYPE_COMMENT_HEADER -> {
                CommentHeaderViewHolder(
                    ItemCommentHeaderBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            }

            TYPE_COMMENT_BODY -> {
                CommentBodyViewHolder(ItemCommentBinding.inflate(inflater, parent, false))
            }

            TYPE_COMMENT_FOOTER -> {
                CommentFooterViewHolder(ItemCommentFooterBinding.inflate(inflater, parent, false))
            }

            TYPE_WORD_FOOTER -> {
                WordFooterViewHolder(ItemWordFooterBinding.inflate(inflater, parent, false))
            }

            TYPE_LOADING -> {
                BaseLoadMoreViewHolder(ItemLoadMoreBinding.inflate(inflater, parent, false))
            }

            TYPE_WORD_AUTO_TRANSLATION -> {
                AutoTranslateMarkViewHolder(
                    ItemWordAutoTranslationMarkBinding.inflate(
                        inflater,
                        parent, false
                    )
                )
            }

            TYPE_WORD_SNYM_LABEL -> {
                SnymLabelViewHolder(ItemWordKindBinding.inflate(inflater, parent, false))
            }

            TYPE_WORD_SNYM_CONTENT -> {
                WordSnymContentViewHolder(ItemWordMeanBinding.inflate(inflater, parent, false))
            }

            TYPE_WORD_FAMILY_CONTENT -> {
                WordFamilyContentViewHolder(
                    ItemWordFamilyContentBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            }

            TYPE_COLLAPSED_EXAMPLE -> {
                CollapsedExampleViewHolder(
                    ItemCollapsedExampleBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            }

            TYPE_IRREGULAR_VERB -> {
                ConjugationViewHolder(ItemIrregularVerbBinding.inflate(inflater, parent, false))
            }

            TYPE_MEAN_COLLOCATIONS -> {
                MeanCollocationsViewHolder(
                    ItemMeanCollocationsBinding.inflate(
                        inflater, parent, false
                    )
                )
            }

            TYPE_TYPE_COLLOCATION -> {
                TypeCollocationViewHolder(
                    ItemTypeCollocationBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            }

            TYPE_COMBINE_COLLOCATION -> {
                CombineCollocationViewHolder(
                    ItemCombineCollocationBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            }

            // Holder with no bind logic, used for positions that getItemViewType cannot map to a
            // row.
            TYPE_EMPTY -> {
                object :
                    RecyclerView.ViewHolder(ItemViewEmptyBinding.inflate(inflater, parent, false).root) {}
            }

            TYPE_ERROR_SHOW_UP -> {
                GrammarErrorShowUpViewHolder(
                    ItemGrammarErrorShowUpBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            }

            TYPE_ITEM_FIXING -> {
                GrammarItemFixingViewHolder(
                    ItemGrammarErrorFixingBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                )
            }

            TYPE_APP_ADS -> {
                AdsViewHolder(LayoutPromotionBinding.inflate(inflater, parent, false))
            }

            TYPE_IMAGE -> {
                // Receives onSafeCheck as it stands at creation time.
                ImageViewHolder(ItemWordImageBinding.inflate(inflater, parent, false), onSafeCheck)
            }

            else -> {
                SimpleViewHolder(ItemWordSimpleBinding.inflate(inflater, parent, false))
            }
        }
    }

    /**
     * Any position without a DataWord, including the extra row counted by getItemCount, returns
     * here with nothing bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val wordEntry = dataList.getOrNull(position) ?: return
        val data = wordEntry.data
        val word = wordEntry.word

        // Every bound comment body written by the signed-in user records its position; this is how
        // posUserCmtInDataList learns about comments inserted by analyticsComment.
        if (wordEntry.type == TYPE_COMMENT_BODY && data is CommentListResult) {
            val userId = data.user?.id
            val userProfile = prefHelper.userProfile
            if (userId == userProfile?.id) {
                posUserCmtInDataList = position
            }
        }

        when {
            // The closure passed last rebuilds this word's detail section. The old rows from
            // startIndexDetail to endIndexDetail are removed, and analyticWordDetail runs again
            // with tagDictState already filled, so it is not a first load and reuses
            // startIndexDetail. The list is then redrawn, and which sections come back depends on
            // tagDictState at that moment.
            holder is WordLabelViewHolder && data is Word -> {
                holder.bindView(
                    data,
                    word.isEnglish(),
                    historyDatabase,
                    showDialogNotebookCallback,
                    speakTextHelper,
                    showDialogSelectVoiceCallback,
                    stringCallback,
                    wordTagCallback
                ) {
                    deleteSectionData()

                    // analytic
                    analyticWordDetail(data)

                    notifyDataSetChanged()
                }
            }

            // Kind row: value1 is the Content and value2 its number of means, or 0 for collocation
            // headers built in analyticWordDetail.
            holder is KindViewHolder && data is EntryData && data.value1 is Word.Content && data.value2 is Int -> {
                holder.bindView(
                    speakTextHelper,
                    data.value1 as Word.Content, searchViewModel?.searchText ?: "", stringCallback,
                    data.value2 as Int
                )
            }

            // value2 is true when the mean's content has a non-empty field.
            holder is WordMeanViewHolder && data is EntryData && data.value1 is Word.Mean && data.value2 is Boolean -> {
                holder.bindView(
                    data.value1 as Word.Mean, searchViewModel?.searchText ?: "", data.value2 as Boolean,
                    stringCallback
                )
            }

            // value2 is either an example id (Int) or a ready Example. Ids are resolved from
            // cachedExamples or loaded through getExampleHelper; both paths check holder.exampleId
            // first, because a recycled holder may already show another example.
            holder is WordExampleViewHolder && data is EntryData -> {
                val value = data.value2
                holder.bindView(
                    value,
                    speakTextHelper, stringCallback
                )
                // Example objects built in analyticWordDetail were already span-converted and need
                // nothing more here.
                if (value is Int) {
                    if (cachedExamples[value] != null) {
                        cachedExamples[value]?.let { example ->
                            if (holder.exampleId == value) {
                                holder.setupExample(example)
                            }
                        }
                        // On a cache hit the example is applied at once and onBindViewHolder ends,
                        // since no code follows the when.
                        return
                    }

                    // The first block loads, converts and caches the example; the second applies
                    // whatever the cache holds for this id.
                    coroutineHelper?.execute({
                        val exampleItem = searchViewModel?.getExampleHelper?.getExampleByID(
                            word.tableName(), value
                        )

                        exampleItem?.let { example ->
                            if (holder.exampleId == value) {
                                convertSpanExample(example)
                                // The example is cached only when the holder still shows this id,
                                // so a load that finishes after recycling leaves the cache empty,
                                // and the next bind of this id loads again.
                                cachedExamples[value] = example
                            }
                        }
                    }, {
                        cachedExamples[value]?.let {
                            holder.setupExample(it)
                        }
                    })
                }
            }

            // Collapse row: value1 holds the hidden example rows and value2 whether they are
            // shown. Expanding inserts them at this row's position, so they appear above it; a
            // collapse row at 12 with two hidden rows moves to 14 after they land at 12 and 13.
            // Collapsing removes them again, matched by identity because DataWord does not
            // override equals.
            holder is CollapsedExampleViewHolder && data is EntryData -> {
                val list = data.value1 as MutableList<DataWord>
                val expanded = data.value2
                if (expanded is Boolean) {
                    holder.bindView(list, expanded) {
                        coroutineHelper?.execute(
                            {
                                // Show or hide the remaining examples above the collapse row
                                if (expanded) {
                                    dataList.removeAll(list)
                                } else {
                                    dataList.addAll(position, list)
                                }
                                // The flag is stored on the shared EntryData, so the next tap
                                // reverses this one.
                                data.value2 = !expanded
                            }, {
                                notifyDataSetChanged()
                            }
                        )
                    }
                }
            }

            // Section label: value1 is a string resource id (synonym, antonym, word family or
            // related word), and value2 is the SnymLabel whose textRead was filled after its
            // content rows.
            holder is SnymLabelViewHolder && data is EntryData && data.value1 is Int &&
                    data.value2 is SnymLabelViewHolder.SnymLabel -> {
                holder.bindView(
                    data.value2 as SnymLabelViewHolder.SnymLabel, context.getString(data.value1 as Int), stringCallback,
                    speakTextHelper, showDialogSelectVoiceCallback
                )
            }

            holder is WordSnymContentViewHolder && data is WordSnymContentViewHolder.SnymContent -> {
                holder.bindView(data, stringCallback)
            }

            holder is WordFamilyContentViewHolder && data is WordFamilyContentViewHolder.WordFamily -> {
                holder.bindView(data, stringCallback)
            }

            // Payload is the conjugation map from analyticWordDetail; only a LinkedHashMap reaches
            // this branch.
            holder is ConjugationViewHolder && data is LinkedHashMap<*, *> -> {
                holder.bindView(
                    context, speakTextHelper, word,
                    data as LinkedHashMap<String, LinkedHashMap<String, String>>
                )
            }

            // value1 is the collocation mean text and value2 its index within the collocation.
            holder is MeanCollocationsViewHolder && data is EntryData && data.value2 is Int && data.value1 is String -> {
                holder.bindView(data.value2 as Int, data.value1 as String)
            }

            // value1 is the collocation type and value2 the search text as it was at build time.
            holder is TypeCollocationViewHolder && data is EntryData && data.value1 is String && data.value2 is String -> {
                holder.bindView(data.value1 as String, data.value2 as String)
            }

            // value1 is true for the first combine of its group; the holder receives the negation.
            holder is CombineCollocationViewHolder && data is EntryData && data.value1 is Boolean && data.value2 is String -> {
                holder.bindView(data.value2 as String, !(data.value1 as Boolean))
            }

            // The grammar row's action awaits grammarAsync and lays out grammar rows again with
            // the results and currentTab. When no check was started, grammarAsync is null, so
            // analyticsCheckGrammar receives null results.
            holder is GrammarErrorShowUpViewHolder && data is GrammarChecker -> {
                holder.bindView(
                    data,
                    fragmentManager,
                    stringCallback
                ) {
                    coroutineHelper?.execute({
                        analyticsCheckGrammar(grammarAsync?.await(), word, currentTab)
                    })
                }
            }

            holder is GrammarItemFixingViewHolder && data is GrammarChecker.GrammarEdit -> {
                holder.bindView(data)
            }

            // The first callback handles a click: it marks the ad closed and forwards the ad and
            // the original ad id to adsInHouseClickHelper. If either is null, return@bindView
            // leaves the callback before notifyDataSetChanged. The second callback handles
            // closing: it marks the ad closed and raises the per-package count kept by prefHelper.
            holder is AdsViewHolder -> {
                holder.bindView(getAds(), isCloseAds, { ads ->
                    isCloseAds = true
                    fragmentManager?.let {
                        adsInHouseClickHelper?.actionInHouse(
                            getAds() ?: return@bindView,
                            2, adsInHouseViewModel?.adsInHouseOriginalLiveData?.value?.ads?.adId
                                ?: return@bindView, 3,
                            it
                        )
                    }
                    notifyDataSetChanged()
                }, { ads ->
                    isCloseAds = true
                    ads.packageField?.let {
                        // Stores a fixed 3 when isMaxPing is set, or else the previous count plus
                        // one, keyed by the ad's package; ads without a package skip this.
                        prefHelper.setShowAppAds(
                            it,
                            if (prefHelper.isMaxPing) 3 else prefHelper.getShowAppAds(it) + 1
                        )
                    }
                    notifyDataSetChanged()
                })
            }

            // Comments load on the first bind of a word's footer. analyticsComment sets
            // loadedFeedback only after passing its checks, so a skipped attempt is retried on the
            // next bind, and a started one is not repeated until replaceData resets the flag.
            holder is WordFooterViewHolder && data is Word -> {
                if (!data.loadedFeedback) {
                    analyticsComment(position, data)
                }
            }

            // Header row: value1 is the word and value2 the full comment list fetched in
            // analyticsComment. Its refresh action calls replaceData(null), which rebuilds every
            // row from the current wordList.
            holder is CommentHeaderViewHolder && data is EntryData && data.value1 is Word &&
                    data.value2 is ArrayList<*> -> {
                val word1 = data.value1 as Word
                val comments = data.value2 as ArrayList<CommentListResult>
                holder.bindView(
                    comments,
                    context,
                    word1,
                    requestCommentCallback
                ) {
                    replaceData(null)
                }

                // Finds the user's comment in the full list. The return leaves onBindViewHolder at
                // the first match, and positionUserCmt keeps its old value when there is none.
                comments.forEachIndexed { index, commentListResult ->
                    val userId = commentListResult.user?.id
                    if (userId == prefHelper.userProfile?.id) {
                        positionUserCmt = index
                        return
                    }
                }
            }

            // Comment bodies bind only when stringCallback is set. The delete action drops the row
            // at once and clears posUserCmtInDataList if it pointed at this bind-time position;
            // the block action asks for confirmation first.
            holder is CommentBodyViewHolder && data is CommentListResult -> {
                val callback = stringCallback
                if (callback != null) {
                    holder.bindView(data, callback, {
                        dataList.remove(wordEntry)

                        coroutineHelper?.execute({
                            if (posUserCmtInDataList == position) {
                                posUserCmtInDataList = -1
                            }
                        }, {
                            notifyDataSetChanged()
                        })
                    }, {
                        showBlockUserAlert(it)
                    })
                }
            }

            // Footer row: value2 is [index of the user's comment in the full list, its id], with
            // either entry null when the user has none. A returned CommentListResult with no code
            // is a new comment; a String with a code is an edit of the user's existing comment.
            holder is CommentFooterViewHolder && data is EntryData
                    && data.value1 is Word
                    && data.value2 is MutableList<*> -> {
                val pair = data.value2 as MutableList<Int?>
                val word1 = data.value1 as Word
                if (pair.size == 2) {
                    holder.bindView(word1, pair[0], pair[1]) { comment, code ->
                        if (comment is CommentListResult && code == null) {
                            // Inserted at the footer's own position, so the new comment sits
                            // directly above the footer; tagDisplayDict -1 keeps it clear of the
                            // tag filter.
                            val userComment = DataWord(comment, TYPE_COMMENT_BODY, word, -1)
                            addOriginList(position, userComment)
                            coroutineHelper?.execute({
                                // Records the position only if the inserted row is still there
                                // when the block runs.
                                if (dataList.getOrNull(position)?.data == comment) {
                                    posUserCmtInDataList = position
                                }
                            }, {
                                notifyDataSetChanged()
                            })
                        } else if (comment is String && code != null) {
                            // Edits apply only when the user's row position is known. A
                            // CommentListResult row gets the new text directly; an EntryData row
                            // carries the comment list, whose entry at positionUserCmt is updated.
                            if (posUserCmtInDataList != -1) {
                                val result = dataList[posUserCmtInDataList].data
                                if (result is CommentListResult) {
                                    result.mean = comment
                                } else if (result is EntryData) {
                                    val dataResult = result.value2
                                    if (dataResult is ArrayList<*>) {
                                        (dataResult as ArrayList<CommentListResult>)[positionUserCmt!!].mean =
                                            comment
                                    }
                                }

                                notifyDataSetChanged()
                            }
                        }
                    }
                }
            }

            // Auto translation mark, shown in place of the regular footer for isGGTrans words; it
            // forwards onAddNewWordClickCallBack.
            holder is AutoTranslateMarkViewHolder && data is Word -> {
                holder.bindView(data, onAddNewWordClickCallBack)
            }

            holder is BaseLoadMoreViewHolder -> {
                holder.bindView(canLoadMore)
            }

            // Simple row for a word that was not expanded. A word with id -10 and no contentStr is
            // refilled from getWordByWord using its text, and the list is redrawn after the
            // update.
            holder is SimpleViewHolder && data is Word -> {
                holder.bindView(
                    data, data.word, searchViewModel?.searchText ?: "", historyDatabase,
                    showDialogNotebookCallback, showDialogSelectVoiceCallback, speakTextHelper,
                    stringCallback
                )

                if (word.id == -10) {
                    if (word.contentStr.isNullOrEmpty()) {
                        coroutineHelper?.execute({
                            searchViewModel?.getWordHelper?.getWordByWord(word.word, false)?.let {
                                data.updateData(it)
                            }
                        }, {
                            notifyDataSetChanged()
                        })
                    }
                }
            }

            // Image row: the payload is the WordImage object, and the holder receives only the
            // word text.
            holder is ImageViewHolder && data is WordImage -> {
                holder.bindView(word.word)
            }
        }
    }

    /**
     * Removes the last built detail range, and does nothing while either bound is 0. A label row
     * always precedes the detail rows, so startIndexDetail is at least 1 after a detail build.
     */
    private fun deleteSectionData() {
        if (startIndexDetail > 0 && endIndexDetail > 0) {
            dataList.subList(startIndexDetail, endIndexDetail).clear()
        }
    }

    /**
     * Adds the loading row only when there is data. For example, 10 rows with canLoadMore give 11
     * items, and position 10 reports TYPE_LOADING.
     */
    override fun getItemCount(): Int {
        return dataList.size + (if (canLoadMore && dataList.size > 0) 1 else 0)
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position < dataList.size -> dataList[position].type
            canLoadMore && position == dataList.size -> TYPE_LOADING
            else -> TYPE_EMPTY
        }
    }

    /**
     * Search text captured at the start of the last replaceData.
     */
    var lastSearchText = ""

    /**
     * Tab given to the last replaceData; the grammar row's action passes it to
     * analyticsCheckGrammar.
     */
    var currentTab: String? = null

    /**
     * Rebuilds all rows. It clears the rows and the example cache, drops any pending grammar
     * check, optionally swaps wordList, builds one label or simple row per word and then starts a
     * new grammar check. The refresh after clearing lets the RecyclerView drop the old rows before
     * the rebuild. RecyclerView throws IllegalStateException when notified during layout or
     * scrolling, and that exception is ignored here.
     */
    fun replaceData(wordList: MutableList<Word>?, tab: String? = null) {
        dataList.clear()
        cachedExamples.clear()

        lastSearchText = searchViewModel?.searchText ?: ""
        grammarAsync?.cancel()
        grammarAsync = null
        this.currentTab = tab

        if (!wordList.isNullOrEmpty()) {
            this.wordList = wordList
        }
        try {
            notifyDataSetChanged()
        } catch (_: IllegalStateException) {
        }

        var isGoogleTranslate = false

        // Any word flagged by isGGTrans enables the grammar check below.
        this.wordList.forEach { word ->
            if (isGoogleTranslate.not() && word.isGGTrans()) {
                isGoogleTranslate = true
            }

            // In Kotlin, && binds tighter than ||, so a word expands when isDetail holds and
            // either its text matches the search text or it is the only word.
            if (StringHelper.isMatch(
                    word.word,
                    searchViewModel?.searchText ?: ""
                ) && isDetail
                || (this.wordList.size == 1 && isDetail)
            ) {
                // Clearing tagDictState makes analyticWordDetail treat this as a first load,
                // rebuilding the section states and the footer; clearing loadedFeedback lets the
                // footer load comments again.
                word.loadedFeedback = false
                word.tagDictState.clear()
                val wordEntry = DataWord(word, TYPE_LABEL, word, 0)
                addOriginList(null, wordEntry)
                analyticWordDetail(word)

                // The ads row follows the detail rows, since analyticWordDetail appends them
                // first. Its tagDisplayDict of 0 keeps it out of the tag filter.
                if (!prefHelper.isMaxPing) {
                    addOriginList(
                        null, DataWord(
                            "",
                            TYPE_APP_ADS,
                            wordEntry.word,
                            0
                        )
                    )
                }
            } else {
                // A tagDisplayDict of -1 means the filter never drops simple rows.
                addOriginList(null, DataWord(word, TYPE_SIMPLE, word, -1))
            }
        }

        try {
            notifyDataSetChanged()
        } catch (_: IllegalStateException) {
        }

        // Invoked after all rows exist and before the grammar job starts.
        onAnalyticsFished?.invoke()

        // Clear job before start analytic grammar. Prevent wrong state of grammarAsync
        coroutineHelper?.clearJob()
        // The job skips empty search text and checks the text as a Word with id -1. It runs only
        // when NetworkHelper.isInternet is true, StringHelper.containVietnamese is false for the
        // text, and at least one result is isGGTrans.
        coroutineHelper?.execute({
            val text = searchViewModel?.searchText ?: ""
            if (text.isEmpty()) return@execute

            // With id -1, analyticsCheckGrammar later acts only if wordList's first word also has
            // id -1; any other first word makes it return at once.
            val word = Word(-1, text, "")

            val doGrammarAnalytic =
                NetworkHelper.isInternet(context) && !StringHelper.containVietnamese(word.word) &&
                        isGoogleTranslate

            grammarAsync = if (doGrammarAnalytic) {
                async {
                    checkGrammarForWord(word) ?: arrayListOf()
                }
            } else {
                null
            }

            if (doGrammarAnalytic) {
                // Called with null results straight away, which inserts a placeholder grammar row
                // that the awaited results later replace.
                analyticsCheckGrammar(null, word, tab)
            }
        })
    }

    /**
     * Appends words as simple rows. An empty list returns without calling onDone; otherwise onDone
     * runs after the refresh.
     */
    fun addData(wordList: List<Word>, onDone: () -> Unit) {
        if (wordList.isEmpty()) return

        val mParsedList: ArrayList<DataWord> = arrayListOf()
        this.wordList.addAll(wordList)
        wordList.forEach { word ->
            mParsedList.add(DataWord(word, TYPE_SIMPLE, word, -1))
        }

        // The list overload checks only the first entry, whose tagDisplayDict of -1 is never
        // filtered, so all the rows are appended.
        addOriginList(null, mParsedList)
        notifyDataSetChanged()
        onDone()
    }

    /**
     * Builds one word's detail rows into wordItemList and inserts them at startIndexDetail.
     * tagDictState has seven slots: 0 shows every section, 1 plain meanings, 2 phrasal verbs and
     * phrases, 3 major, 4 synonyms and antonyms, 5 word family and conjugation, 6 collocations. A
     * slot holding 1 keeps its rows, 0 marks a section that has content but is hidden, and -1
     * marks one with none. An IndexOutOfBoundsException anywhere abandons the build without
     * inserting rows.
     */
    private fun analyticWordDetail(word: Word) {
        try {
            val firstLoad = word.tagDictState.isEmpty()
            // A first load is detected by an empty tagDictState. It records where the section
            // starts, which is the current end of dataList, and resets the slots to show
            // everything until the sections below change them.
            if (firstLoad) {
                startIndexDetail = dataList.size
                word.tagDictState = mutableListOf(1, -1, -1, -1, -1, -1, -1)
            }

            // The title is computed once per word and reused on rebuilds; analyticsCheckGrammar
            // may overwrite it with an underline span.
            if (word.wordTitle.isNullOrEmpty()) {
                var pinyin = ""
                word.getPronounceElements { pro, _, _ ->
                    pinyin = pro
                }
                // Pinyin is added only when a pronunciation exists and isEnglish() holds; the last
                // argument is true for words of 10 or more characters.
                val title = if (pinyin.isNotEmpty() && word.isEnglish()) {
                    StringHelper.addPinyin(
                        word.word, pinyin,
                        searchViewModel?.searchText ?: "",
                        ContextCompat.getColor(context, R.color.colorTypeWord),
                        word.word.length >= 10
                    )
                } else {
                    StringHelper.highlight(
                        word.word,
                        searchViewModel?.searchText ?: "",
                        ContextCompat.getColor(context, R.color.colorTypeWord)
                    )
                }
                word.wordTitle = title
            }

            if (word.wordTags.isNullOrEmpty()) {
                word.wordTags = WordTagsHelper.getWordTags(context, prefHelper, word)
            }

            val wordItemList = arrayListOf<DataWord>()

            // Counts contents that land in the default section, so a second such content marks the
            // word as having more than one.
            var count = 0

            // Running example count over every mean processed so far, across all contents; used
            // below to decide whether to fetch fallback examples.
            var totalExample = 0
            word.contents.forEachIndexed { contentIndex, content ->
                // Tag section this content is shown under
                val tagDisplay =
                    if (content.kind.isNullOrEmpty()) {
                        // Contents without a kind go to section 1 and get no kind row.
                        1
                    } else {
                        when (content.field) {
                            "phrasal verbs", "phrases" -> {
                                if (firstLoad) {
                                    word.tagDictState[2] = 0
                                }
                                2
                            }

                            "major" -> {
                                if (firstLoad) {
                                    word.tagDictState[3] = 0
                                }
                                3
                            }

                            else -> {
                                // Worked case: a single kind content with one mean gives
                                // hasOtherContent false, so slot 1 becomes 0, slot 0 becomes 1,
                                // and every section shows. With three means, or a second such
                                // content, slot 1 becomes 1 and slot 0 becomes 0, so only sections
                                // whose slot holds 1 show.
                                val size = content.means?.size ?: 0
                                count++
                                val hasOtherContent = size > 1 || count > 1
                                if (firstLoad) {
                                    word.tagDictState[1] = if (hasOtherContent) 1 else 0
                                    word.tagDictState[0] = if (hasOtherContent) 0 else 1
                                }
                                1
                            }
                        }
                    }

                // Category word kind
                if (!content.kind.isNullOrEmpty()) {
                    val wordKind = EntryData(content, content.means?.size ?: 0)
                    addOriginList(null, DataWord(wordKind, TYPE_KIND, word, tagDisplay), wordItemList)
                }

                // List of words category
                val means = content.means ?: arrayListOf()
                // Spaces around semicolons are normalised, so 'run  ;jog' becomes 'run; jog', and
                // any explanation follows on a new line before highlighting.
                means.forEachIndexed { meanCount, mean ->
                    mean.meanSetter = StringHelper.hightLightClickable(
                        "${mean.mean.orEmpty().replace("[ ]*;[ ]*".toRegex(), "; ").trim()}${
                        if (mean.explain.isNullOrEmpty()) "" else "\n${mean.explain}"
                        }",
                        searchViewModel?.searchText ?: "",
                        ContextCompat.getColor(context, R.color.colorTypeWord)
                    )

                    // Index of the mean within its content.
                    mean.index = meanCount

                    val wordMean = EntryData(mean, content.field.isNullOrEmpty().not())
                    addOriginList(
                        null,
                        DataWord(wordMean, TYPE_WORD_MEAN, word, tagDisplay), wordItemList
                    )

                    // Post examples
                    val wordExampleList = arrayListOf<DataWord>()
                    (mean.examples ?: arrayListOf()).forEachIndexed { exampleIndex, any ->
                        when (any) {
                            is Double -> {
                                // Numeric entries are example ids, stored as Int and loaded when
                                // the row binds.
                                val wordExample = EntryData(exampleIndex, any.toInt())
                                val example = DataWord(wordExample, TYPE_WORD_EXAMPLE, word, tagDisplay)
                                // The first example of each mean goes straight into the visible
                                // rows; later ones go to wordExampleList, which only the collapse
                                // row shows.
                                if (exampleIndex == 0) {
                                    addOriginList(null, example, wordItemList)
                                } else {
                                    addOriginList(null, example, wordExampleList)
                                }
                            }

                            else -> {
                                // Other entries are round-tripped through Gson into an Example and
                                // span-converted now. Entries that fail to map are skipped but
                                // still use up an index, so a failed first entry leaves no visible
                                // example.
                                try {
                                    val example =
                                        Gson().fromJson(Gson().toJson(any), Example::class.java)!!
                                    convertSpanExample(example)

                                    val wordExample = EntryData(exampleIndex, example)
                                    val wExample = DataWord(wordExample, TYPE_WORD_EXAMPLE, word, tagDisplay)
                                    if (exampleIndex == 0) {
                                        addOriginList(null, wExample, wordItemList)
                                    } else {
                                        addOriginList(null, wExample, wordExampleList)
                                    }
                                } catch (_: JsonSyntaxException) {
                                } catch (_: NullPointerException) {
                                }
                            }
                        }
                    }

                    // Fallback examples are fetched when the word has no examples so far, this is
                    // the content's last mean, and the content is either the last one or followed
                    // by one with a field. For contents [noun with 2 means and no examples,
                    // phrases], at the noun's second mean totalExample is 0, meanCount 1 equals 2
                    // - 1 and the next content has a field, so searchExampleForTabWord runs with
                    // the word and 3.
                    var exampleCount = mean.examples?.size ?: 0
                    totalExample += exampleCount
                    val nextContentIndex = contentIndex + 1
                    val shouldInitExample =
                        totalExample == 0 && meanCount == means.size - 1 &&
                                (nextContentIndex == word.contents.size ||
                                        (nextContentIndex < word.contents.size && !word.contents[nextContentIndex].field.isNullOrEmpty()))
                    if (shouldInitExample) {
                        // Search examples in another tables
                        val examples =
                            searchViewModel?.getExampleHelper?.searchExampleForTabWord(
                                word.word,
                                3
                            ) ?: arrayListOf()

                        // exampleCount takes the fetched count so the collapse check below sees
                        // these examples; onBindViewHolder reads only value2 for example rows, so
                        // the Boolean in value1 goes unused there.
                        exampleCount = examples.size
                        examples.forEachIndexed { exampleIndex, example ->
                            convertSpanExample(example)
                            val wordExample = EntryData(exampleIndex == 0, example)
                            val wExample = DataWord(wordExample, TYPE_WORD_EXAMPLE, word, tagDisplay)
                            if (exampleIndex == 0) {
                                addOriginList(null, wExample, wordItemList)
                            } else {
                                addOriginList(null, wExample, wordExampleList)
                            }
                        }
                    }

                    // Post examples collapsed
                    if (exampleCount > 1) {
                        // A collapse row follows the first example whenever the mean has more than
                        // one, carrying the hidden rows and starting collapsed.
                        val wordExampleDetail = EntryData(wordExampleList, false)
                        addOriginList(
                            null,
                            DataWord(wordExampleDetail, TYPE_COLLAPSED_EXAMPLE, word, tagDisplay),
                            wordItemList
                        )
                    }

                    // End list mean
                }

                // End list content
            }

            // Init snym word
            val snymList = word.snymWord ?: arrayListOf()
            // Each synonym or antonym entry becomes one string: its text form with square brackets
            // removed, so a list printed as [big, large] becomes big, large.
            snymList.forEach { synmWord ->
                // Synonyms
                val synonyms = arrayListOf<String>()
                val antonyms = arrayListOf<String>()

                val contents = synmWord.content ?: arrayListOf()
                contents.forEach { c ->
                    val syno = c.syno?.toString()?.replace("\\[|\\]".toRegex(), "")
                    if (!syno.isNullOrEmpty()) synonyms.add(syno)

                    val anto = c.anto?.toString()?.replace("\\[|\\]".toRegex(), "")
                    if (!anto.isNullOrEmpty()) antonyms.add(anto)
                }

                // Slot 4 is marked as present only on first load, so a rebuild keeps whatever
                // state the slot already has.
                if (firstLoad && (synonyms.isNotEmpty() || antonyms.isNotEmpty())) {
                    word.tagDictState[4] = 0
                }

                // One label per kind, followed by one content row per string. textRead collects
                // every string followed by ', ' and is written onto the label object already
                // placed in its row.
                if (synonyms.isNotEmpty()) {
                    val kind = synmWord.kind
                    val symnLabel = SnymLabelViewHolder.SnymLabel(
                        kind, false, synonyms.size,
                    )
                    val wordSynonym =
                        EntryData(R.string.synonym, symnLabel)
                    addOriginList(
                        null,
                        DataWord(wordSynonym, TYPE_WORD_SNYM_LABEL, word, 4),
                        wordItemList
                    )

                    var textRead = ""
                    synonyms.forEachIndexed { position, meanSnym ->
                        val mean = StringHelper.hightLightClickable(
                            meanSnym,
                            searchViewModel?.searchText ?: "",
                            ContextCompat.getColor(context, R.color.colorTypeWord)
                        )

                        textRead += "$meanSnym, "

                        // The second argument is true for synonyms, false for antonyms and null
                        // for related words.
                        val wordSnym = WordSnymContentViewHolder.SnymContent(mean, true, position)
                        addOriginList(
                            null,
                            DataWord(wordSnym, TYPE_WORD_SNYM_CONTENT, word, 4),
                            wordItemList
                        )
                    }
                    symnLabel.textRead = textRead
                }

                // Same layout as synonyms; the kind falls back to an empty string here.
                if (antonyms.isNotEmpty()) {
                    val kind = synmWord.kind
                    val symnLabel = SnymLabelViewHolder.SnymLabel(
                        kind.orEmpty(), false, antonyms.size,
                    )
                    val wordAntonym =
                        EntryData(R.string.antonym, symnLabel)
                    addOriginList(
                        null,
                        DataWord(wordAntonym, TYPE_WORD_SNYM_LABEL, word, 4),
                        wordItemList
                    )

                    var textRead = ""
                    antonyms.forEachIndexed { position, meanSnym ->
                        val mean = StringHelper.hightLightClickable(
                            meanSnym,
                            searchViewModel?.searchText ?: "",
                            ContextCompat.getColor(context, R.color.colorTypeWord)
                        )

                        textRead += "$meanSnym, "

                        val wordSnym = WordSnymContentViewHolder.SnymContent(mean, false, position)
                        addOriginList(
                            null,
                            DataWord(wordSnym, TYPE_WORD_SNYM_CONTENT, word, 4),
                            wordItemList
                        )
                    }
                    symnLabel.textRead = textRead
                }
            }
            // Entries with a kind are listed as word family and entries with a field as related
            // words; an entry with both appears in each list. Conjugation below shares slot 5.
            val wFamilies = word.wordFamily

            if (!wFamilies.isNullOrEmpty()) {
                if (firstLoad) {
                    word.tagDictState[5] = 0
                }
                // Content for kind
                val kindFamilies = wFamilies.filter { !it.kind.isNullOrEmpty() }
                val relatedWords = wFamilies.filter { !it.field.isNullOrEmpty() }

                if (kindFamilies.isNotEmpty()) {
                    val symnLabel = SnymLabelViewHolder.SnymLabel(
                        "", false, kindFamilies.size,
                    )
                    val wordFamily =
                        EntryData(R.string.word_family, symnLabel)
                    addOriginList(
                        null,
                        DataWord(wordFamily, TYPE_WORD_SNYM_LABEL, word, 5),
                        wordItemList
                    )

                    var textRead = ""
                    kindFamilies.forEachIndexed { position, kindFamily ->
                        val textGray =
                            StringHelper.getColorHexa(context, R.color.colorTextGrayConstrant)
                        // When each content has a matching pronunciation, lines are joined with
                        // <br> and each pronunciation follows in gray brackets: content [a, b] and
                        // pronounce [p, q] give 'a <font ...>[p]</font><br>b <font
                        // ...>[q]</font>'. Otherwise the content list is shown without brackets.
                        val mean =
                            if (!kindFamily.pronounce.isNullOrEmpty() && kindFamily.pronounce?.size == kindFamily.content?.size) {
                                kindFamily.content?.indices?.joinToString(separator = "") { index ->
                                    val text = kindFamily.content!![index]
                                    val pronunciation = kindFamily.pronounce!![index]
                                    "${if (index == 0) "" else "<br>"}$text <font color=\"${textGray}\">[$pronunciation]</font>"
                                }.orEmpty()
                            } else {
                                kindFamily.content.toString().replace("\\[|\\]".toRegex(), "")
                            }

                        textRead += "${kindFamily.content.toString().replace("\\[|\\]".toRegex(), "")}, "

                        val meanHtml = StringHelper.highLightClickableHtml(
                            mean,
                            null,
                            searchViewModel?.searchText ?: "",
                            ContextCompat.getColor(
                                context,
                                R.color.colorTypeWord
                            )
                        )
                        // The third argument is true for the first two entries only.
                        val wordSnym = WordFamilyContentViewHolder.WordFamily(
                            meanHtml,
                            kindFamily.kind.orEmpty(),
                            position < 2
                        )
                        addOriginList(
                            null,
                            DataWord(wordSnym, TYPE_WORD_FAMILY_CONTENT, word, 5),
                            wordItemList
                        )
                    }

                    symnLabel.textRead = textRead
                }

                // Content for field
                if (relatedWords.isNotEmpty()) {
                    // The related-words label is built with a count of 0.
                    val symnLabel = SnymLabelViewHolder.SnymLabel(
                        "", false, 0,
                    )
                    val wordFamily =
                        EntryData(R.string.related_word, symnLabel)
                    addOriginList(
                        null,
                        DataWord(wordFamily, TYPE_WORD_SNYM_LABEL, word, 5),
                        wordItemList
                    )

                    var textRead = ""
                    relatedWords.forEachIndexed { position, relatedWord ->
                        textRead += "${relatedWord.content.toString().replace("\\[|\\]".toRegex(), "")}, "

                        val mean = StringHelper.hightLightClickable(
                            relatedWord.content.toString()
                                .replace("\\[|\\]".toRegex(), ""),
                            searchViewModel?.searchText ?: "",
                            ContextCompat.getColor(context, R.color.colorTypeWord)
                        )

                        val wordSnym = WordSnymContentViewHolder.SnymContent(mean, null, position)
                        addOriginList(
                            null,
                            DataWord(wordSnym, TYPE_WORD_SNYM_CONTENT, word, 5),
                            wordItemList
                        )
                    }

                    symnLabel.textRead = textRead
                }
            }
            // Conjugation shares slot 5 with the word family. The htd, qkd and htht entries are
            // removed and put back through putAll, so in a LinkedHashMap, the only type the bind
            // branch accepts, they end up after all other keys and in that order.
            val irregular = word.getConjugation()
            irregular?.let {
                if (firstLoad) {
                    word.tagDictState[5] = 0
                }
                // Order element
                val order = linkedMapOf<String, LinkedHashMap<String, String>>()

                irregular["htd"]?.let {
                    order["htd"] = it
                    irregular.remove("htd")
                }
                irregular["qkd"]?.let {
                    order["qkd"] = it
                    irregular.remove("qkd")
                }
                irregular["htht"]?.let {
                    order["htht"] = it
                    irregular.remove("htht")
                }

                irregular.putAll(order)

                // Display element
                addOriginList(
                    null,
                    DataWord(irregular, TYPE_IRREGULAR_VERB, word, 5),
                    wordItemList
                )
            }

            // Each collocation adds a synthetic kind row with field 'collocation' and count 0.
            // Then each group adds its mean, and each entry in it adds its type, combines and
            // examples, all in slot 6.
            val collocations = word.getCollocation() ?: arrayListOf()
            collocations.forEach { collocation ->
                if (firstLoad) {
                    word.tagDictState[6] = 0
                }
                val content = Word.Content().apply {
                    kind = "\uD83E\uDD51 ${word.word} [${collocation.kind}]"
                    field = "collocation"
                }
                addOriginList(
                    null,
                    DataWord(EntryData(content, 0), TYPE_KIND, word, 6),
                    wordItemList
                )

                val listCollocations = collocation.listCollocations
                listCollocations?.indices?.forEach { indexColl ->
                    val collList = listCollocations[indexColl]

                    // Mean
                    collList?.mean?.let {
                        addOriginList(
                            null,
                            DataWord(EntryData(it, indexColl), TYPE_MEAN_COLLOCATIONS, word, 6),
                            wordItemList
                        )
                    }

                    val listCollocation = collList?.listCollocation
                    listCollocation?.indices?.forEach { indexCollect ->
                        val collect = listCollocation[indexCollect]

                        // Collocation
                        collect?.type?.let {
                            addOriginList(
                                null,
                                DataWord(
                                    EntryData(it, searchViewModel?.searchText ?: ""),
                                    TYPE_TYPE_COLLOCATION, word, 6
                                ),
                                wordItemList
                            )
                        }

                        val listCombines = collect?.listCombines
                        val combineExamples = arrayListOf<DataWord>()
                        listCombines?.indices?.forEach { indexCombine ->
                            val combine = listCombines[indexCombine]

                            // Combine
                            combine?.combine?.let {
                                addOriginList(
                                    null,
                                    DataWord(
                                        EntryData(indexCombine == 0, it),
                                        TYPE_COMBINE_COLLOCATION, word, 6
                                    ),
                                    wordItemList
                                )
                            }

                            // As with meanings, the first combine's example is visible and the
                            // rest wait behind a collapse row, added when the entry has more than
                            // one combine; combine rows themselves go straight into the visible
                            // rows.
                            combine?.example?.let { example ->
                                val wExample = Example(example)
                                wExample.convertSpannable(
                                    searchViewModel?.searchText.orEmpty(), stringCallback,
                                    ContextCompat.getColor(context, R.color.colorTypeWord)
                                )

                                // Display element
                                val wordExample =
                                    EntryData(indexCombine, wExample)
                                val combineExample =
                                    DataWord(wordExample, TYPE_WORD_EXAMPLE, word, 6)
                                if (indexCombine == 0) {
                                    addOriginList(null, combineExample, wordItemList)
                                } else {
                                    addOriginList(null, combineExample, combineExamples)
                                }
                            }
                        }

                        // Post examples collapsed
                        if ((listCombines?.size ?: 0) > 1) {
                            val wordExampleDetail =
                                EntryData(combineExamples, false)
                            addOriginList(
                                null,
                                DataWord(wordExampleDetail, TYPE_COLLAPSED_EXAMPLE, word, 6),
                                wordItemList
                            )
                        }

                    }

                }

                // End list collocation
            }

            // Measured before the image and footer rows are appended, so deleteSectionData leaves
            // those in place on a rebuild; only rows that passed the tag filter are counted.
            endIndexDetail = startIndexDetail + wordItemList.size
            if (firstLoad) {
                word.canShowTag = true
                // Footer rows are added only on first load, with tagDisplayDict -1. isGGTrans
                // words get an image row and the auto translation mark instead of the regular
                // footer that starts comment loading.
                val wordFooter = if (word.isGGTrans()) {
                    DataWord(word, TYPE_WORD_AUTO_TRANSLATION, word, -1)
                } else {
                    DataWord(word, TYPE_WORD_FOOTER, word, -1)
                }

                if (word.isGGTrans()) {
                    addOriginList(null, DataWord(WordImage, TYPE_IMAGE, word, -1), wordItemList)
                }
                addOriginList(null, wordFooter, wordItemList)
            }

            // On first load startIndexDetail equals the end of the list, so this appends; on a
            // rebuild it fills the gap left by deleteSectionData.
            dataList.addAll(startIndexDetail, wordItemList)
        } catch (e: IndexOutOfBoundsException) {
        }
    }

    /**
     * Places grammar rows for the checked word. Outside the EN_EN tab and in detail mode, they go
     * just after the first auto translation row, or at 0 if there is none; outside detail mode
     * they go at 1 when rows exist. The first checker's underline span replaces the title of the
     * last label before that row. On the EN_EN tab, rows go to position 0 and no title changes.
     */
    suspend fun analyticsCheckGrammar(
        grammarCheckers: List<GrammarChecker>?,
        word: Word,
        tab: String? = null
    ) {
        // Results for a word other than wordList's first are dropped. The same check repeats
        // before each edit, because the list can be replaced while this runs.
        if (word.id != wordList.firstOrNull()?.id) return

        var posGrammarError = 0
        if (tab != GlobalHelper.EN_EN_TAB) {
            var labelIndex = 0
            if (isDetail) {
                for ((index, dataWord) in dataList.withIndex()) {
                    if (dataWord.type == TYPE_LABEL) {
                        labelIndex = index
                    } else if (dataWord.type == TYPE_WORD_AUTO_TRANSLATION) {
                        // Grammar items go right below the auto translation mark
                        posGrammarError = index + 1
                        break
                    }
                }
            } else if (dataList.size > 0) {
                posGrammarError = 1
            }

            val underlineSpan =
                grammarCheckers?.takeIf { it.isNotEmpty() }?.first()?.wordUnderlineSpan
            if (!underlineSpan.isNullOrEmpty()) {
                val labelData = dataList[labelIndex].data
                if (labelData is Word) {
                    labelData.wordTitle = underlineSpan
                }
            }
        }

        // A position equal to dataList.size is still accepted, and the rows are appended.
        if (posGrammarError > dataList.size) return

        var posItem = posGrammarError

        // There are three cases. Null results insert an empty placeholder row. An empty list
        // overwrites the row at the position with a checker echoing the word's text. Otherwise
        // each checker is followed by its edit rows, overwriting rows of the same type already at
        // each slot and inserting elsewhere: with a placeholder at 5 and one checker with 2 edits,
        // slot 5 is overwritten and fixing rows are inserted at 6 and 7.
        if (grammarCheckers != null) {
            if (grammarCheckers.isEmpty()) {
                val grammarChecker = GrammarChecker(
                    word.word,
                    word.word,
                    arrayListOf()
                )
                if (word.id == wordList.firstOrNull()?.id) {
                    val wordEntry = DataWord(
                        grammarChecker,
                        TYPE_ERROR_SHOW_UP,
                        word,
                        0
                    )
                    dataList[posItem] = wordEntry
                }
            } else {
                grammarCheckers.forEach { read ->

                    if (word.id == wordList.firstOrNull()?.id) {
                        val wordEntry = DataWord(
                            read,
                            TYPE_ERROR_SHOW_UP,
                            word,
                            0
                        )
                        if (posItem < dataList.size && dataList[posItem].type == TYPE_ERROR_SHOW_UP) {
                            dataList[posItem] = wordEntry
                        } else {
                            dataList.add(posItem, wordEntry)
                        }
                        posItem++
                    }

                    val editList = read.editorList ?: arrayListOf()
                    editList.forEach { editor ->
                        if (word.id == wordList.firstOrNull()?.id) {
                            val wordEntry = DataWord(
                                editor,
                                TYPE_ITEM_FIXING,
                                word,
                                0
                            )
                            if (posItem < dataList.size && dataList[posItem].type == TYPE_ITEM_FIXING) {
                                dataList[posItem] = wordEntry
                            } else {
                                dataList.add(posItem, wordEntry)
                            }
                            posItem++
                        }
                    }
                }
            }
        } else {
            val grammarCheckerNull = GrammarChecker(
                "",
                "",
                arrayListOf()
            )
            if (word.id == wordList.firstOrNull()?.id) {
                val wordEntry = DataWord(
                    grammarCheckerNull,
                    TYPE_ERROR_SHOW_UP,
                    word,
                    0
                )
                dataList.add(posItem, wordEntry)
            }
        }

        // The redraw runs on the main dispatcher, and only if the word is still first.
        withContext(Dispatchers.Main) {
            if (word.id == wordList.firstOrNull()?.id) {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Loads comments for the word whose footer sits at position and inserts them after it. It
     * needs an Activity context, no load already running, and the word to be wordList's first.
     */
    private fun analyticsComment(position: Int, word: Word) {
        if (context !is Activity) return
        if (isLoadingComment) return
        if (word.id != wordList.firstOrNull()?.id) return

        word.loadedFeedback = true

        coroutineCommentHelper?.clearJob()
        coroutineCommentHelper?.execute({
            isLoadingComment = true
            // A null result counts as no comments, which still adds a header and a footer.
            val comments = dictionaryRepository.getComment(word.id).result ?: arrayListOf()
            withContext(Dispatchers.Main) {
                if (word.id == wordList.firstOrNull()?.id) {
                    // The header goes right after the footer, at position + 1, followed by the
                    // first three comments (the header's "show more" opens the rest) and the
                    // comment box, which edits the user's own comment if there is one. The
                    // first-word check repeats because the list may have changed during the request.
                    val own = comments.indexOfFirst { it.user?.id == prefHelper.userProfile?.id }
                    // For example, 5 comments with the user's at index 4 and id 77 yield a header,
                    // bodies 0 to 2 and a footer holding [4, 77]: five rows starting at position +
                    // 1.
                    addOriginList(
                        position + 1,
                        listOf(DataWord(EntryData(word, comments), TYPE_COMMENT_HEADER, word, -1)) +
                                comments.take(3).map { DataWord(it, TYPE_COMMENT_BODY, word, -1) } +
                                DataWord(EntryData(word, mutableListOf(own.takeIf { it >= 0 }, comments.getOrNull(own)?.id)), TYPE_COMMENT_FOOTER, word, -1)
                    )
                    notifyDataSetChanged()
                }
                // Cleared even when the word has changed, so later footers can load.
                isLoadingComment = false
            }
        })
    }

    /**
     * On confirmation the user is blocked. When the response carries a matchedCount, every comment
     * body row by that user is removed, and the list is then redrawn.
     */
    private fun showBlockUserAlert(comment: CommentListResult) {
        SimpleAlert.showAlert(
            (context),
            context.getString(R.string.confirm_block),
            context.getString(R.string.confirm_block_detail),
            context.getString(R.string.ok),
            context.getString(R.string.cancel),
            null, {
                coroutineHelper?.execute(
                    {
                        val userId = comment.user?.id ?: return@execute
                        dictionaryRepository.blockUser(userId)
                            .result?.matchedCount?.let {
                                dataList.removeAll { entry ->
                                    val data = entry.data
                                    data is CommentListResult &&
                                            data.user?.id == userId
                                }
                            }
                    },
                    {
                        notifyDataSetChanged()
                    }
                )
            }
        )
    }

    /**
     * Untyped pair whose meaning depends on the row type; bind branches test each value with is
     * before casting.
     */
    class EntryData(var value1: Any, var value2: Any)
    /**
     * type is the view type, word the owning Word, and tagDisplayDict the tagDictState slot that
     * decides filtering: rows at -1 and 0 are never filtered, while rows at 1 to 6 can be.
     */
    class DataWord(
        var data: Any, var type: Int, var word: Word, var tagDisplayDict: Int
    )


    /**
     * Redraws only on an actual change and only when rows exist, since getItemCount adds no
     * loading row to an empty list.
     */
    fun isShowLoadMore(isShow: Boolean) {
        if (canLoadMore != isShow) {
            canLoadMore = isShow
            if (dataList.size > 0) {
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Used both for examples parsed during the detail build and for examples loaded at bind time,
     * so both get the same spans.
     */
    private fun convertSpanExample(example: Example) {
        example.convertSpannable(
            searchViewModel?.searchText ?: "", stringCallback,
            ContextCompat.getColor(context, R.color.colorTypeWord)
        )
    }

    /**
     * Appends the row, or inserts it at pos, unless the tag filter rejects it. The tempList target
     * takes precedence over dataList, but pos is range-checked against dataList; a pos outside
     * 0..dataList.size drops the row.
     */
    fun addOriginList(pos: Int? = null, wordEntry: DataWord, tempList: MutableList<DataWord>? = null) {
        val ignoredAddList = checkIgnoredAddList(wordEntry)
        if (!ignoredAddList) {
            if (pos == null) {
                (tempList ?: dataList).add(wordEntry)
            } else if (pos in 0..dataList.size) {
                (tempList ?: dataList).add(pos, wordEntry)
            }
        }
    }

    /**
     * Adds all entries or none, since the filter looks only at the first entry. Always targets
     * dataList; an empty list is a no-op.
     */
    fun addOriginList(pos: Int? = null, tempList: List<DataWord>) {
        val entry = tempList.firstOrNull()
        val ignoredAddList = entry != null && checkIgnoredAddList(entry)
        if (!ignoredAddList) {
            if (pos == null) {
                dataList.addAll(tempList)
            } else if (pos in 0..dataList.size) {
                dataList.addAll(pos, tempList)
            }
        }
    }

    /**
     * A row is dropped only when its slot is above 0 and neither slot 0 nor its own slot holds 1.
     * With state [0, 1, 0, -1, 0, -1, -1], a row in slot 1 stays and a slot 4 row is dropped. Rows
     * in slot -1 or 0 stay without the state being read, thanks to short-circuiting.
     */
    private fun checkIgnoredAddList(wordEntry: DataWord) =
        (wordEntry.tagDisplayDict > 0 && ((wordEntry.word.tagDictState[0] as Number).toInt() != 1)
                && ((wordEntry.word.tagDictState[wordEntry.tagDisplayDict] as Number).toInt() != 1))
}
