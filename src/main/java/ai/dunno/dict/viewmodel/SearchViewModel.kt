/*
 * Turns search-box text into dictionary queries against a local database and remote services, and
 * publishes each tab's results in its own LiveData. observeSearchView connects a SearchView
 * through a subject. Each text change stores searchText, cancels pending work in queryDisposable
 * and clears mapCurrentQuery. It then reassigns indexSearch so the setter runs the query for the
 * visible tab. mapCurrentQuery records the text each tab key last queried, so returning to a tab
 * with the same text does not query again. queryDisposable holds per-text search work, while
 * disposable holds the search-view subscription and contribution requests.
 */
package ai.dunno.dict.viewmodel

import ai.dunno.dict.api.ClientAPI
import ai.dunno.dict.api.dictionary.DictionaryRepository
import ai.dunno.dict.base.BaseReactiveFunction
import ai.dunno.dict.base.OptRx
import ai.dunno.dict.databases.dictionary.DictionaryDB
import ai.dunno.dict.databases.dictionary.model.Example
import ai.dunno.dict.databases.dictionary.model.Grammar
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databases.dictionary.utils.GetExampleHelper
import ai.dunno.dict.databases.dictionary.utils.GetGrammarHelper
import ai.dunno.dict.databases.dictionary.utils.GetWordHelper
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.retrofit.GGImageAPI
import ai.dunno.dict.utils.NetworkHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.app.PrefHelper

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.appcompat.widget.SearchView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.regex.Matcher
import java.util.regex.Pattern

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

class SearchViewModel(application: Application) : AndroidViewModel(application), BaseReactiveFunction {
    companion object {
        /**
         * Page size passed to the local helpers and to the online English search.
         */
        val DEFAULT_LIMIT = 20
    }

    /**
     * Tab 3 uses the offline English-English search only when this is true and there is no
     * internet connection.
     */
    var existEnOffline = false
    /**
     * Built on first use in tryToSearchImageAgain and reused for later fallback image searches.
     */
    private var ggAPI: GGImageAPI? = null

    // Selecting a tab runs the query for that tab
    var indexSearch = 0
        set(value) {
            field = value
            // The tab mapping depends on dbLanguage. With "en", tab 3 shows images and tab 4 does
            // nothing; otherwise tab 3 is English-English and tab 4 is images. Assigning the same
            // index again still runs the setter, which is how searchAgain and observeSearchView
            // trigger the current tab.
            when (value) {
                0 -> postQueryWord()
                1 -> postQueryExample()
                2 -> postQueryGrammar()
                3 -> {
                    if (prefHelper.dbLanguage != "en") postQueryEnEn() else postQueryImage()
                }

                4 -> {
                    if (prefHelper.dbLanguage != "en") {
                        postQueryImage()
                    }
                }
            }
        }
    private var onTextSubmit: ((String) -> Unit)? = null
    private var queryChangeListener: StringCallback? = null
    /**
     * Receives the tab key ("w", "e", "g", "en" or "i") each time a query for that tab starts.
     */
    var showLoadingLisener: StringCallback? = null
    var context: Context?
    private val prefHelper: PrefHelper

    private val databaseName: String
    val dictionaryDB: DictionaryDB
    var searchText = ""
    val getWordHelper: GetWordHelper
    val getExampleHelper: GetExampleHelper
    val getGrammarHelper: GetGrammarHelper
    val dictionaryRepository = DictionaryRepository()
    private val disposable = CompositeDisposable()
    private val queryDisposable = CompositeDisposable()
    private val wordsSearchResult = MutableLiveData<List<Word>>()
    private val examplesSearchResult = MutableLiveData<List<Example>>()
    private val grammarsSearchResult = MutableLiveData<List<Grammar>>()
    private val imageSearchResult = MutableLiveData<List<String>>()
    val wordEnEnResult = MutableLiveData<List<Word>>()
    val wordAnalyticsResult = MutableLiveData<List<Word>>()
    /**
     * Maps a tab key to the searchText last queried for it. The postQuery functions skip a tab
     * whose entry equals the current text.
     */
    var mapCurrentQuery: HashMap<String, String> = HashMap()
    /**
     * Cleared while a contribution request is in flight, so contributeTranslation sends only one
     * at a time.
     */
    private var canSendNewWord: Boolean

    init {
        context = application.applicationContext
        prefHelper = PrefHelper(application.applicationContext)
        // The database is chosen from dbLanguage once, at construction, so a later change to that
        // preference does not affect this instance.
        databaseName = GlobalHelper.getDbName(prefHelper.dbLanguage)
        dictionaryDB = DictionaryDB.initDB(application.applicationContext, databaseName)
        getWordHelper = dictionaryDB.getWordHelper
        getExampleHelper = dictionaryDB.getExampleHelper
        getGrammarHelper = dictionaryDB.getGrammarHelper
        canSendNewWord = true
    }

    /**
     * Clears only disposable, which ends the search-view subscription and any pending
     * contribution; per-text queries in queryDisposable keep running.
     */
    fun clearDisposable() {
        disposable.clear()
    }

    fun searchWordForTranslateTab(table: String, query: String) {
        // Clearing first cancels every other query in flight, including those for other tabs,
        // before the analytics search starts. An error publishes an empty list.
        queryDisposable.clear()
        var observable = getWordHelper.searchWordForTranslateTabObservable(table, query)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                wordAnalyticsResult.value = it
            }, {
                wordAnalyticsResult.value = ArrayList()
            })
        queryDisposable.add(observable)
    }

    fun setQueryChangeListener(queryChangeListener: StringCallback) {
        this.queryChangeListener = queryChangeListener
    }

    fun setQuerySubmitListener(onTextSubmit: (query: String) -> Unit) {
        this.onTextSubmit = onTextSubmit
    }

    fun getWordResult(): MutableLiveData<List<Word>> {
        return wordsSearchResult ?: MutableLiveData()
    }

    fun getExampleResult(): MutableLiveData<List<Example>> {
        return examplesSearchResult ?: MutableLiveData()
    }

    fun getGrammarResult(): MutableLiveData<List<Grammar>> {
        return grammarsSearchResult ?: MutableLiveData()
    }

    fun getImageResult(): MutableLiveData<List<String>> {
        return imageSearchResult ?: MutableLiveData()
    }

    @SuppressLint("CheckResult")
    private fun searchTextFromSearchView(searchView: SearchView?): Observable<String> {
        // A single listener is installed on the SearchView, so calling this again replaces the
        // previous one. The subject replays the latest text to a new subscriber.
        val subject = BehaviorSubject.create<String>()
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // A submit updates searchText directly and runs no query here; it only hands a
                // non-empty text to the submit callback and drops focus. An IllegalStateException
                // from these calls is caught and ignored.
                searchText = query ?: ""
                try {
                    if (searchText.isNotEmpty()) {
                        onTextSubmit?.invoke(searchText)
                    }
                    searchView.clearFocus()
                } catch (e: IllegalStateException) {

                }
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // A change whose escaped form equals the current searchText is not emitted, so a
                // submitted text does not trigger a second search. The trimmed raw text is
                // emitted; escaping is applied in observeSearchView.
                if (newText != null
                    && StringHelper.replaceEscapeCharacter(newText) != searchText
                ) {
                    subject.onNext(newText.trim())
                }
                return true
            }
        })
        return subject
    }

    /**
     * The map must be cleared before indexSearch is reassigned; otherwise the dedupe check would
     * see the same text and skip the query.
     */
    fun searchAgain() {
        queryDisposable.clear()
        resetQuery()
        refreshAll()
        indexSearch = indexSearch
    }

    private fun postQueryWord() {
        // For example, with searchText "cat" and mapCurrentQuery["w"] = "cat" nothing runs. After
        // a text change resetQuery empties the map, so the word search runs again.
        if (searchText.isNotEmpty() && (!mapCurrentQuery.containsKey("w") || mapCurrentQuery["w"] != searchText)) {
            searchWord()
            mapCurrentQuery["w"] = searchText
            showLoadingLisener?.execute("w")
        }
    }

    private fun postQueryEnEn() {
        if (searchText.isEmpty()) return

        if (mapCurrentQuery.containsKey("en") && mapCurrentQuery["en"] == searchText) return
        // Falls back to the online search whenever a connection exists or no offline English data
        // is present.
        if (!NetworkHelper.isInternet(context) && existEnOffline) {
            searchWordOfflineEnEn()
        } else {
            searchWordOnlineEnEn()
        }
        mapCurrentQuery["en"] = searchText
        showLoadingLisener?.execute("en")
    }

    private fun postQueryExample() {
        if (searchText.isNotEmpty() && (!mapCurrentQuery.containsKey("e") || mapCurrentQuery["e"] != searchText)) {
            searchExample()
            mapCurrentQuery["e"] = searchText
            showLoadingLisener?.execute("e")
        }
    }

    private fun postQueryGrammar() {
        if (searchText.isNotEmpty() && (!mapCurrentQuery.containsKey("g") || mapCurrentQuery["g"] != searchText)) {
            searchGrammar()
            mapCurrentQuery["g"] = searchText
            showLoadingLisener?.execute("g")
        }
    }

    private fun postQueryImage() {
        if (searchText.isEmpty()) return
        if (mapCurrentQuery.containsKey("i") && mapCurrentQuery["i"] == searchText) return
        // The loading key is sent before the search starts, unlike the other tabs, because
        // searchImage may retry through the fallback.
        showLoadingLisener?.execute("i")
        searchImage()
        mapCurrentQuery["i"] = searchText
    }

    /**
     * Clears every tab's LiveData and the current text; wordAnalyticsResult is left as it is.
     */
    private fun resetResult() {
        wordsSearchResult.value = null
        grammarsSearchResult.value = null
        examplesSearchResult.value = null
        imageSearchResult.value = null
        wordEnEnResult.value = null
        searchText = ""
        resetQuery()
    }

    private fun resetQuery() {
        mapCurrentQuery.clear()
    }

    private fun refreshAll() {
        getWordHelper.refresh()
        getExampleHelper.refresh()
        getGrammarHelper.refresh()
    }

    /**
     * The helper emits an OptRx of word groups. Each group is merged in place, then all groups are
     * flattened into one list. OptRx.None and errors publish an empty list.
     */
    fun searchWord() {
        queryDisposable.add(
            getWordHelper.searchWordObservable(searchText, DEFAULT_LIMIT).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    createObservable {
                        it.forEach { list -> mergeMajorMean(list) }
                        it
                    }
                }
                .subscribe({
                    when (it) {
                        is OptRx.Some -> {
                            val list = ArrayList<Word>()
                            // For groups [[a, b], [c]] the list becomes [a, b, c], with
                            // updateOffset([a, b], 0) and updateOffset([c], 1).
                            for ((offset, each) in it.value.withIndex()) {
                                list.addAll(each)
                                getWordHelper.updateOffset(each, offset)
                            }

                            wordsSearchResult.value = list
                        }

                        is OptRx.None -> wordsSearchResult.value = ArrayList()
                    }
                }, {
                    wordsSearchResult.value = ArrayList()
                })
        )
    }

    // Joins consecutive "major" meanings without examples into entries of about 40 characters
    private fun mergeMajorMean(listWords: MutableList<Word>) {
        // The Word and Content objects are changed in place (c.means is replaced), and listWords
        // is refilled with the same words in the same order. Contents whose field is not "major"
        // are kept unchanged.
        val newListWords = ArrayList<Word>()
        for (word in listWords) {
            val contents = word.contents
            val newContents = java.util.ArrayList<Word.Content>()
            var buffer = ""
            for (c in contents) {
                if (c.field == "major") {
                    val size = c.means?.size ?: 0
                    val means = java.util.ArrayList<Word.Mean>()
                    for ((index, mean) in (c.means ?: java.util.ArrayList()).withIndex()) {
                        // The buffer grows with every mean that has no examples. An entry is
                        // flushed once it passes 40 characters or the last mean is reached, so it
                        // can run past 40. For example, "a" then "bb", neither with examples,
                        // become the single mean "a; bb".
                        val examples = mean.examples
                        if (examples.isNullOrEmpty()) buffer += (if (buffer.isEmpty()) "" else "; ") + mean.mean
                        if (!examples.isNullOrEmpty()) {
                            // A mean with examples is added at once while buffered text waits.
                            // With "a" (no examples), "b" (examples) and "c" (no examples, last),
                            // the result is [b, "a; c"].
                            means.add(mean)
                        } else if (buffer.length > 40 || index == size - 1) {
                            val nMean = Word.Mean()
                            nMean.mean = buffer
                            means.add(nMean)
                            buffer = ""
                        }
                    }
                    // Buffered text is left over when the last mean has examples. With "a" (no
                    // examples) then "b" (examples), the means become [b, a].
                    if (buffer.isNotEmpty()) {
                        val nMean = Word.Mean()
                        nMean.mean = buffer
                        means.add(nMean)
                        buffer = ""
                    }
                    c.means = means
                    newContents.add(c)
                } else {
                    newContents.add(c)
                }
            }
            word.setContents(newContents)
            newListWords.add(word)
        }
        listWords.clear()
        listWords.addAll(newListWords)
    }

    /**
     * Replaces the example results with the helper's list for the current text.
     */
    fun searchExample() {
        queryDisposable.add(
            getExampleHelper.searchExampleObservable(searchText, DEFAULT_LIMIT).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    examplesSearchResult.value = it
                }
        )
    }

    /**
     * Starts at the helper's current offset; refreshAll runs before each new text or searchAgain.
     */
    fun searchGrammar() {
        queryDisposable.add(
            getGrammarHelper.getGrammarByLatinObservable(
                searchText,
                getGrammarHelper.offset,
                DEFAULT_LIMIT
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    grammarsSearchResult.value = it
                }
        )
    }

    /**
     * The default argument takes searchText at call time. An error or an empty Bing result falls
     * back to tryToSearchImageAgain with the same text, and a non-empty result is published and
     * also passed to onOtherListener.
     */
    fun searchImage(searchText: String = this.searchText, onOtherListener: ((List<String>) -> Unit)? = null) {
        applyScheduler(dictionaryRepository.searchBingImage(searchText), {
            tryToSearchImageAgain(onOtherListener, searchText)
        }, {
            if (it.isNotEmpty()) {
                imageSearchResult.value = it
                onOtherListener?.invoke(it)
            } else {
                tryToSearchImageAgain(onOtherListener, searchText)
            }
        }, queryDisposable)
    }

    private fun tryToSearchImageAgain(onOtherListener: ((List<String>) -> Unit)? = null, searchText: String = this.searchText) {
        if (ggAPI == null) {
            // Retrofit callbacks are posted to the main looper, so the handlers below can set
            // LiveData.value directly.
            ggAPI = Retrofit.Builder()
                .baseUrl("https://www.google.com/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .build()
                .create(GGImageAPI::class.java)
        }
        val listImageURL = ArrayList<String>()
        // This is a fallback for when Bing fails or returns nothing. It searches the text that
        // searchImage was given, and is cancelled with the other pending queries.
        val imageCall = ggAPI?.getHTMLImageString(searchText) ?: return
        queryDisposable.add(Disposables.fromAction { imageCall.cancel() })
        imageCall.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {
                // A call cancelled by a newer query returns without publishing, so an older text
                // cannot overwrite newer results. Other failures publish an empty list.
                if (call.isCanceled) return
                imageSearchResult.value = listImageURL
                onOtherListener?.invoke(listImageURL)
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {
                if (call.isCanceled) return
                // A null body becomes the string "null" through the template, which the pattern
                // then scans.
                val html = "${response.body()}"
                // The pattern comes from preferences, and capture group 1 is taken as the image
                // URL. At most 24 URLs are collected.
                val pattern: Pattern = Pattern.compile(prefHelper.getGgImgPattern())
                val matcher: Matcher = pattern.matcher(html)
                while (matcher.find() && listImageURL.size < 24) {
                    val img = matcher.group(1)
                    if (img != null) {
                        listImageURL.add(img)
                    }
                }
                imageSearchResult.value = listImageURL
                onOtherListener?.invoke(listImageURL)
            }
        })
    }

    /**
     * Sets searchText without touching mapCurrentQuery, and strips one trailing period or comma
     * before the lookup, so "hello," becomes "hello".
     */
    fun getWordOCR(searchText: String) {
        queryDisposable.clear()
        this.searchText = searchText

        queryDisposable.add(
            getWordHelper.getWordOCR(searchText.replace(Regex("""[\.\,]$"""), "")).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    wordsSearchResult.value = it
                }, {
                    wordEnEnResult.value = ArrayList()
                })
        )
    }

    fun contributeTranslation(
        word: String,
        mean: String,
        pronounce: String,
        example: String,
        mean_e: String,
        language: String
    ) {
        // Nothing is sent if the word already exists in the local database.
        dictionaryDB.getWordHelper.getWordByWord(word)?.let {
            return
        }
        if (!canSendNewWord) return
        disposable.add(
            ClientAPI.contributeTranslation(
                prefHelper.userProfile?.token,
                word,
                mean,
                pronounce,
                example,
                mean_e,
                language
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    canSendNewWord = true
                }, {
                    canSendNewWord = true
                })
        )
        // The flag is cleared right after subscribing, because the request itself runs on the io
        // scheduler. Success and error both set it back on the main thread.
        canSendNewWord = false
    }

    /**
     * Groups are flattened and their offsets updated as in searchWord, but results are published
     * with postValue.
     */
    fun searchWordOfflineEnEn() {
        queryDisposable.add(
            getWordHelper.searchWordEnEnOfflineObservable(searchText, DEFAULT_LIMIT)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val list = ArrayList<Word>()
                    for ((offset, each) in it.withIndex()) {
                        list.addAll(each)
                        getWordHelper.updateOffset(each, offset)
                    }
                    wordEnEnResult.postValue(list)
                }, {
                    wordEnEnResult.postValue(ArrayList())
                })
        )
    }

    fun searchWordOnlineEnEn(
        page: Int = 1, limit: Int =
            DEFAULT_LIMIT, onOtherListener: ((List<Word>) -> Unit)? = null
    ) {
        // "vien" is chosen when the searching mode is SEARCH_VA or the text contains Vietnamese;
        // otherwise "envi".
        val language =
            if (prefHelper.searchingMode == GlobalHelper.SearchingMode.SEARCH_VA || StringHelper.containVietnamese(
                    searchText
                )
            ) {
                "vien"
            } else {
                "envi"
            }
        applyScheduler(dictionaryRepository.searchWord(searchText, "en", page, limit, language), {
            wordEnEnResult.postValue(listOf())
            onOtherListener?.invoke(listOf())
        }, {
            // A null result is published as an empty list, to the LiveData and to onOtherListener.
            val result = it.result ?: emptyList()
            wordEnEnResult.postValue(result)
            onOtherListener?.invoke(result)
        }, queryDisposable)
    }

    /**
     * Each emitted text cancels pending queries, clears the dedupe map and refreshes the helpers
     * before the listener is told. Empty text clears all results; any other text reruns the
     * current tab through the indexSearch setter.
     */
    @SuppressLint("CheckResult")
    fun observeSearchView(searchView: SearchView) {
        disposable.add(
            searchTextFromSearchView(searchView)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onError = {
                    queryChangeListener?.execute("")
                }, onNext = {
                    searchText = StringHelper.replaceEscapeCharacter(it)
                    queryDisposable.clear()
                    resetQuery()
                    refreshAll()
                    queryChangeListener?.execute(it)
                    if (it.isEmpty()) {
                        resetResult()
                    } else {
                        indexSearch = indexSearch
                    }
                })
        )
    }

    /**
     * Runs the Single on the io scheduler and delivers to the callbacks on the main thread. It
     * defaults to disposable, so search callers pass queryDisposable to have their work cancelled
     * by the next text change.
     */
    private fun <T> applyScheduler(
        single: Single<T>,
        onError: (Throwable) -> Unit = {},
        onSuccess: (t: T) -> Unit = {},
        dispose: CompositeDisposable = disposable
    ) {
        dispose.add(
            single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onSuccess(it)
                }, {
                    onError(it)
                })
        )
    }
}
