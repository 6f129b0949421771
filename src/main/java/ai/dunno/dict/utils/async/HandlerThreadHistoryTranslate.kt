/*
 * Runs translation lookups for queued requests on a background looper thread and hands each result
 * to a listener on the main thread. A caller starts the thread, sets a listener and queues
 * TranslateRequest objects; the worker's handler passes each one to handleRequest. handleRequest
 * tries an in-memory cache keyed by query, then the dictionary database, then an on-device model
 * when one is recorded as downloaded, and finally online translation when the network was up at
 * construction. Results are posted to the main thread, which stores the shown text in the cache
 * before calling onLoaded, so a repeated query skips the lookups.
 */
package ai.dunno.dict.utils.async

import ai.dunno.dict.base.BaseReactiveFunction
import ai.dunno.dict.custom.HandlerMessage
import ai.dunno.dict.custom.MessageCallback
import ai.dunno.dict.databases.dictionary.DictionaryDB
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databases.dictionary.utils.GetWordHelper
import ai.dunno.dict.utils.LanguageHelper
import ai.dunno.dict.utils.NetworkHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.app.PrefHelper

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message

/**
 * T is whatever target object a caller attaches to a request; it is handed back untouched in
 * onLoaded, together with pos, so the caller can match each result to where it belongs.
 */
class HandlerThreadHistoryTranslate<T>(context: Context) : HandlerThread(TAG), BaseReactiveFunction {
    companion object {
        const val TAG = "HandleThreadHistoryTranslate"
        /**
         * Used both to send and to remove messages, so clearQueue drops only pending translation
         * requests.
         */
        const val MESSAGE_HANDLE = 20002
    }

    /**
     * Stays null until onLooperPrepared runs on the worker thread; queue silently drops requests
     * while it is null, so the thread must be started first.
     */
    private var requestHandle: HandlerMessage? = null
    /**
     * Main-looper handler through which every cache write and listener callback in this class is
     * posted.
     */
    private val responseHandle = Handler(Looper.getMainLooper())
    private var handleTranslateListener: HandleTranslateListener<T>? = null

    /**
     * Maps a query to the text shown for it, including the query itself when no translation was
     * found, so such queries are not retried until clearCached.
     */
    private val cached = HashMap<String, String>()
    /**
     * Checked once at construction; later connectivity changes do not switch the online fallback
     * on or off.
     */
    private val isInternet: Boolean = NetworkHelper.isInternet(context)

    private val preferencesHelper: PrefHelper by lazy {
        PrefHelper(context)
    }
    /**
     * Opens the dictionary named by the preferred database language once, when the object is
     * built.
     */
    private var getWordHelper: GetWordHelper? =
        DictionaryDB.initDB(context, GlobalHelper.getDbName(preferencesHelper.dbLanguage)).getWordHelper
    private var getTranslateHelper: GetTranslateHelper? = GetTranslateHelper(null, null, null, false)
    private var offlineTranslate: OfflineTranslateHelper? = OfflineTranslateHelper(context)


    /**
     * Runs on the worker thread just before its loop starts, so the handler built here processes
     * messages on that thread.
     */
    override fun onLooperPrepared() {
        requestHandle =
            HandlerMessage(
                object : MessageCallback {
                    override fun execute(message: Message) {
                        if (message.what == MESSAGE_HANDLE) {
                            // Only queue sends MESSAGE_HANDLE, always with a TranslateRequest,
                            // which is what makes this cast hold.
                            val requestConvert = message.obj as HandlerThreadHistoryTranslate<T>.TranslateRequest

                            handleRequest(requestConvert)
                        }
                    }
                },
            )
    }

    fun setHandlerHistoryListener(listener: HandleTranslateListener<T>) {
        handleTranslateListener = listener
    }

    /**
     * Only spaces are stripped for the emptiness check, so "   " is dropped while a tab-only query
     * is still queued.
     */
    fun queue(translateRequest: TranslateRequest?) {
        if (translateRequest == null || requestHandle == null) {
            return
        }
        if (translateRequest.query.replace(" ", "").isEmpty()) {
            return
        }

        requestHandle!!.obtainMessage(MESSAGE_HANDLE, translateRequest).sendToTarget()
    }

    /**
     * Affects only messages still waiting; a request already inside handleRequest still posts its
     * result.
     */
    fun clearQueue() {
        requestHandle?.removeMessages(MESSAGE_HANDLE)
    }

    /**
     * Clearing the queue first keeps waiting requests from being looked up and cached again after
     * the cache is emptied.
     */
    fun clearCached() {
        clearQueue()
        cached.clear()
    }

    private fun handleRequest(translateRequest: TranslateRequest?) {
        if (translateRequest == null || handleTranslateListener == null) {
            return
        }
        // Cache hit: answers at once with no pronunciation, skipping every lookup below.
        if (cached[translateRequest.query] != null) {
            responseHandle.post {
                handleTranslateListener?.onLoaded(
                    translateRequest.target,
                    translateRequest.pos,
                    cached[translateRequest.query] ?: return@post,
                    ""
                )
            }
            return
        }

        // A source of "vi" makes the dictionary search in the Vietnamese direction; any other code
        // uses the opposite direction.
        val isVietnamese = translateRequest.sl == "vi"

        // With no helper, an empty Word counts as not found and falls through to translation.
        val word = getWordHelper?.getWordByWord(translateRequest.query, isVietnamese) ?: Word(-1, "", "")

        // A word text of "error" or an empty word both mean the dictionary had no entry.
        if (!(word.word == "error" || word.word.isEmpty())) {
            // Keeps at most two short meanings and turns newlines into <br> so the HTML formatting
            // keeps the line breaks.
            val meaning = StringHelper.formatHTMLCharsequence(
                word.getShortMeanLimit(2).replace("\n", "<br>")
            )

            responseHandle.post {
                cached[translateRequest.query] = meaning.toString()

                handleTranslateListener?.onLoaded(
                    translateRequest.target,
                    translateRequest.pos,
                    cached[translateRequest.query] ?: return@post,
                    "${word.pronounceStr}"
                )
            }
        } else {
            offlineTranslate!!.setLanguage(translateRequest.sl, translateRequest.tl)

            // With no recorded model, the fallback is online translation when the network was up
            // at construction, and otherwise the query itself.
            if (offlineTranslate == null || offlineTranslate?.isModelExist() == false) {
                if (isInternet) {
                    googleTranslate(translateRequest)
                } else {
                    responseHandle.post {
                        cached[translateRequest.query] = translateRequest.query

                        handleTranslateListener?.onLoaded(
                            translateRequest.target,
                            translateRequest.pos,
                            cached[translateRequest.query] ?: return@post,
                            ""
                        )
                    }
                }
            } else {
                // Asynchronous: ML Kit downloads the model if needed, then translates, and the
                // callback may run off the worker thread.
                offlineTranslate?.translate(translateRequest.query) { translate ->
                    if (translate == null || translate.isEmpty()) {
                        responseHandle.post {
                            cached[translateRequest.query] = translateRequest.query

                            handleTranslateListener?.onLoaded(
                                translateRequest.target,
                                translateRequest.pos,
                                cached[translateRequest.query] ?: return@post,
                                ""
                            )
                        }
                    } else {
                        responseHandle.post {
                            cached[translateRequest.query] = translate
                            handleTranslateListener?.onLoaded(
                                translateRequest.target,
                                translateRequest.pos,
                                cached[translateRequest.query] ?: return@post,
                                "${word.pronounceStr}"
                            )
                        }
                    }
                }
            }

        }
    }

    // Translates with the preferred languages first; if the detected original text differs
    // from the query, translates that text again with the request's languages.
    private fun googleTranslate(translateRequest: TranslateRequest) {
        // Example: if the first pass returns an original text equal to the query, its translation
        // is used directly; otherwise that original text goes through a second pass.
        getTranslateHelper!!.translate(
            LanguageHelper.getLanguageCode(preferencesHelper.getPositionTranslateFrom()),
            LanguageHelper.getLanguageCode(preferencesHelper.getPositionTranslateTo()),
            query = translateRequest.query,
            onSuccess = { orgFromEng: String, translateFromEng: String, ttsOrg: String? ->
                if (orgFromEng != translateRequest.query) {
                    // The second result is still cached under the first request's query, so later
                    // lookups of that query hit the cache.
                    getTranslateHelper!!.translate(
                        translateRequest.sl,
                        translateRequest.tl,
                        orgFromEng,
                        onSuccess = { _: String, translate: String, ttsTranslate: String? ->
                            if (translate.isBlank()) {
                                responseHandle.post {
                                    cached[translateRequest.query] = translateRequest.query

                                    handleTranslateListener?.onLoaded(
                                        translateRequest.target,
                                        translateRequest.pos,
                                        cached[translateRequest.query] ?: return@post,
                                        ttsTranslate ?: ""
                                    )
                                }
                            } else {
                                responseHandle.post {
                                    cached[translateRequest.query] = translate
                                    handleTranslateListener?.onLoaded(
                                        translateRequest.target,
                                        translateRequest.pos,
                                        cached[translateRequest.query] ?: return@post,
                                        ttsTranslate ?: ""
                                    )
                                }
                            }
                        },
                        onError = {
                        }
                    )
                } else {
                    // A blank result falls back to showing the query itself, with the first pass's
                    // speech text.
                    if (translateFromEng.isBlank()) {
                        responseHandle.post {
                            cached[translateRequest.query] = translateRequest.query

                            handleTranslateListener?.onLoaded(
                                translateRequest.target,
                                translateRequest.pos,
                                cached[translateRequest.query] ?: return@post,
                                ttsOrg ?: ""
                            )
                        }
                    } else {
                        responseHandle.post {
                            cached[translateRequest.query] = translateFromEng
                            handleTranslateListener?.onLoaded(
                                translateRequest.target,
                                translateRequest.pos,
                                cached[translateRequest.query] ?: return@post,
                                ttsOrg ?: ""
                            )
                        }
                    }
                }
            },
            onError = {
            }
        )
    }

    /**
     * The last argument carries the dictionary pronunciation or the online speech text, and is
     * empty when neither is available.
     */
    interface HandleTranslateListener<T> {
        fun onLoaded(
            target: T,
            pos: Int,
            result: String,
            pinyin: String
        )
    }

    /**
     * As an inner class it is created through a worker instance, which ties T to that worker;
     * query is also the cache key.
     */
    inner class TranslateRequest(
        val target: T,
        val pos: Int,
        val sl: String,
        val tl: String,
        val query: String
    )
}
