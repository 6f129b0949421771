/*
 * Turns text typed into an EditText into a translation, published through three LiveData fields:
 * translation, source pronunciation and answer pronunciation. edtTextChange pushes each real
 * change into a subject, and observeEditText debounces it, cancels the previous query's work and
 * calls getTranslate. getTranslate looks up the local dictionary only for two language-position
 * pairs, and falls back to googleTranslate when the entry has an empty word, nothing comes back or
 * the lookup fails. translateText and the two language positions are shared by all three steps,
 * and the positions must be valid LIST_LANGUAGE indexes before googleTranslate runs.
 */
package ai.dunno.dict.viewmodel

import ai.dunno.dict.api.auto_pronounce.AutoPronounceRepository
import ai.dunno.dict.api.dictionary.DictionaryRepository
import ai.dunno.dict.api.dictionary.model.GrammarChecker
import ai.dunno.dict.base.BaseReactiveFunction
import ai.dunno.dict.base.OptRx
import ai.dunno.dict.databases.dictionary.DictionaryDB
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databases.dictionary.utils.GetWordHelper
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.utils.LanguageHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.app.PrefHelper
import ai.dunno.dict.utils.async.GetTranslateHelper

import android.app.Application
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

class TranslateViewModel(application: Application) : AndroidViewModel(application),
    BaseReactiveFunction {
    private var getTranslateHelper: GetTranslateHelper? = null
    /**
     * True when the published translation came from GetTranslateHelper, false when it came from
     * the local dictionary entry.
     */
    var isGoogleTrans: Boolean = false
    var onTextChange: ((String) -> Unit)? = null


    var translateTab: Boolean = false
    /**
     * Stays -1 until set, but googleTranslate uses both positions as LIST_LANGUAGE indexes, so
     * they must be assigned before any non-empty text reaches it.
     */
    var orgLangPosition: Int = -1
    var destLangPosition: Int = -1

    /**
     * Last text seen by the watcher; it filters repeated callbacks and is the text read by the
     * source-pronunciation fallback in googleTranslate.
     */
    var translateText: String = ""
    private val autoPronounceRepository = AutoPronounceRepository()
    private val dictionaryRepository = DictionaryRepository()

    private var disposable: CompositeDisposable = CompositeDisposable()
    /**
     * Kept apart from disposable so clearing per-query lookups never disposes the long-lived
     * text-watcher subscription.
     */
    private var queryDisposable: CompositeDisposable = CompositeDisposable()

    private var translationData: MutableLiveData<String>? = null
    private var srcRomajiData: MutableLiveData<String>? = null
    private var ansRomajiData: MutableLiveData<String>? = null

    private var prefHelper: PrefHelper? = null
    private var getWordHelper: GetWordHelper? = null

    var didYouMean: String = ""

    /**
     * init assigns all three backing fields, so these getters return the same instances that the
     * translation code writes to.
     */
    val translation: MutableLiveData<String>
        get() = translationData ?: MutableLiveData()
    val srcRomaji: MutableLiveData<String>
        get() = srcRomajiData ?: MutableLiveData()
    val ansRomaji: MutableLiveData<String>
        get() = ansRomajiData ?: MutableLiveData()

    /**
     * Returns an empty list rather than null when the repository yields no result.
     */
    suspend fun checkGrammarCoroutines(sentence: String): List<GrammarChecker> {
        return dictionaryRepository.checkGrammarCoroutines(sentence) ?: emptyList()
    }

    init {
        translationData = MutableLiveData()
        srcRomajiData = MutableLiveData()
        ansRomajiData = MutableLiveData()

        prefHelper = PrefHelper(application)
        // The dictionary database is chosen by the stored dbLanguage preference; getTranslate
        // dereferences this helper with !!, so it relies on this init having run.
        getWordHelper = DictionaryDB.initDB(
            application,
            GlobalHelper.getDbName(prefHelper!!.dbLanguage)
        ).getWordHelper
    }

    private fun edtTextChange(editText: EditText): Observable<String> {
        val subject = BehaviorSubject.create<String>()
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?, start: Int,
                count: Int, after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?, start: Int,
                before: Int, count: Int
            ) {
                // Skips callbacks where the text did not actually change, such as setting the same
                // string again, so no duplicate query is emitted.
                if(s != null && translateText != s.toString()) {
                    translateText = s.toString()
                    subject.onNext(s.toString())
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        return subject
    }

    fun observeEditText(editText: EditText) {
        // debounce(300 ms) emits only the last value after a pause, so typing "h", "he", "hel"
        // with gaps under 300 ms sends just "hel"; results are observed on the main thread because
        // the handler sets LiveData values directly.
        disposable.add(edtTextChange(editText)
            .debounce(300, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { q ->
                translateText = q
                // Cancels any dictionary lookup or online translation still running for the previous
                // query so its late result cannot overwrite the output for this one.
                queryDisposable.clear()
                getTranslateHelper?.clearDisposable()

                onTextChange?.invoke(q)

                // Cleared text resets all three outputs instead of starting a lookup.
                if (q.isEmpty()) {
                    translationData?.value = null
                    srcRomajiData?.value = null
                    ansRomajiData?.value = null
                } else {
                    getTranslate(q)
                }
            })
    }

    /**
     * Only exchanges the two positions; nothing is retranslated until the next debounced text
     * change.
     */
    fun swap() {
        val temp: Int = orgLangPosition
        orgLangPosition = destLangPosition
        destLangPosition = temp
    }

    private fun getTranslate(query: String) {
        queryDisposable.add(
            createObservable {
                val wordEntity: Word?
                // Only these two language pairs are looked up in the local dictionary
                wordEntity = if (orgLangPosition == 84 && destLangPosition == 19) {
                    getWordHelper!!.getWordByWord(query, true)
                } else if (orgLangPosition == 19 && destLangPosition == 84) {
                    getWordHelper!!.getWordByWord(query, false)
                } else {
                    Word(-1, "", "")
                }

                wordEntity
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { rx ->
                        when (rx) {
                            is OptRx.Some -> {
                                val w = rx.value

                                // An entry whose word is empty means no usable dictionary result,
                                // so the online translation takes over and the dictionary fields
                                // are not written.
                                if (w != null && w.word?.isEmpty() == true) {
                                    googleTranslate(query)
                                    return@subscribe
                                }
                                isGoogleTrans = false
                                translationData?.value =
                                    w?.getShortMeanLimit(3, true)
                                // The dictionary pronunciation goes to the source field when
                                // StringHelper.containVietnamese reports false for the query,
                                // otherwise to the answer field.
                                if (!StringHelper.containVietnamese(query)) {
                                    srcRomajiData?.value = w?.pronounceStr
                                } else {
                                    ansRomajiData?.value = w?.pronounceStr
                                }
                            }
                            is OptRx.None -> googleTranslate(query)
                        }
                    }, { t -> googleTranslate(query) })
        )
    }

    private fun googleTranslate(query: String) {
        if (getTranslateHelper == null) {
            // The helper is built once, and translateTab is passed as a value at that moment, so
            // later changes to translateTab do not reach an existing helper.
            getTranslateHelper = GetTranslateHelper(StringCallback { translation ->
                didYouMean = if(getTranslateHelper?.didYouMean == null || getTranslateHelper?.didYouMean!!.isEmpty()) "" else getTranslateHelper?.didYouMean!!
                isGoogleTrans = true
                translationData?.value = translation
            },  StringCallback { srcRomaji ->
                    if(srcRomaji != "") {
                        srcRomajiData?.value = srcRomaji
                    }else {
                        // With no source pronunciation returned, position 19 decides the fallback:
                        // as source it pronounces the typed translateText, as destination it
                        // pronounces the translation currently published, and otherwise the field
                        // is set to "".
                        val des = destLangPosition == 19
                        val org = orgLangPosition == 19
                        if(!des && !org) srcRomajiData?.value = ""
                        if(org) {
                            autoPronounceRepository.getPronounceAuto(translateText) {pr ->
                                if (pr != "") srcRomajiData?.value =  pr
                                else srcRomajiData?.value = ""
                            }
                        } else if(des) {
                            // Reads whatever translation is already in translationData; if that is
                            // null or empty, no pronunciation request is made.
                            if(translationData?.value == null || translationData?.value!!.isEmpty()) srcRomajiData?.value = ""
                            else {
                                autoPronounceRepository.getPronounceAuto(translationData?.value!!) {pr ->
                                    if (pr != "") srcRomajiData?.value =  pr
                                    else srcRomajiData?.value = ""
                                }
                            }
                        } else srcRomajiData?.value = ""
                    }
                },  StringCallback { ansRomaji ->
                    ansRomajiData?.value = ansRomaji
                }, translateTab)
        } else {
            // Reusing the helper clears its pending work first, so an older translation cannot
            // overwrite this query's result.
            getTranslateHelper!!.clearDisposable()
        }

        // The first element of each LIST_LANGUAGE row for the current positions is what the helper
        // receives for the source and destination languages.
        getTranslateHelper!!.translate(
            LanguageHelper.LIST_LANGUAGE[orgLangPosition][0],
            LanguageHelper.LIST_LANGUAGE[destLangPosition][0], query
        )
    }
}
