/*
 * Wraps an ML Kit on-device Translator for one source and target language pair at a time and
 * records in preferences which pairs were downloaded. setLanguage must come first: it checks both
 * codes against the supported list, stores them and builds a new client. translate, translateAwait
 * and downloadModel all use that client and do nothing or return null without it. isModelExist
 * reads the stored flag instead of asking ML Kit, so it reflects only downloads made through
 * downloadModel.
 */
package ai.dunno.dict.utils.async

import ai.dunno.dict.utils.LanguageHelper
import ai.dunno.dict.utils.app.PrefHelper

import android.content.Context

import com.google.android.gms.tasks.Tasks
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.Translator
import com.google.mlkit.nl.translate.TranslatorOptions

import java.util.concurrent.ExecutionException

class OfflineTranslateHelper(
    private val context: Context
) {
    private val pref = PrefHelper(context)

    private var options: TranslatorOptions? = null
    private var translateModel: Translator? = null

    var orgLang: String? = null
    var desLang: String? = null

    var onInitSuccess: (() -> Unit)? = null
    var onDownloadFinished: ((Boolean) -> Unit)? = null

    /**
     * False whenever either language is still unset.
     */
    fun isModelExist() = orgLang?.let { org ->
        desLang?.let { des ->
            pref.existingModel(org, des)
        }
    } ?: false

    fun setLanguage(orgLang: String, desLang: String): Boolean {

        // Same pair: keeps the current client and skips onInitSuccess.
        if (orgLang == this.orgLang && desLang == this.desLang) {
            return true
        }

        if (
            !LanguageHelper.SUPPORTED_TRANSLATE_OFFLINE.contains(orgLang) || !LanguageHelper.SUPPORTED_TRANSLATE_OFFLINE.contains(
                desLang
            )
        ) {
            // An unsupported code leaves the current pair and client unchanged.
            return false
        }

        // Stored before tag conversion, so if either tag does not map to a language the fields
        // change but the old client stays.
        this.orgLang = orgLang
        this.desLang = desLang

        val language1 = TranslateLanguage.fromLanguageTag(orgLang)
        val language2 = TranslateLanguage.fromLanguageTag(desLang)

        if (language1 != null && language2 != null) {
            onInitSuccess?.invoke()

            // Closes the previous client before a new one replaces it.
            translateModel?.close()

            options =
                TranslatorOptions.Builder().setSourceLanguage(language1).setTargetLanguage(language2)
                    .build()

            options?.let {
                translateModel = Translation.getClient(it)
            }

            return true
        }

        return false

    }

    fun translate(
        text: String?, onResult: (String?) -> Unit
    ) {
        // Empty or null text returns without ever calling onResult.
        if (text.isNullOrEmpty()) {
            return
        }
        // If the download fails, onResult is never called.
        translateModel?.downloadModelIfNeeded()
            ?.addOnSuccessListener {
                translateModel?.translate(text)?.addOnSuccessListener {
                    onResult(it)
                }?.addOnFailureListener {
                    onResult(null)
                }
            }
    }

    fun translateAwait(
        text: String?
    ) : String? {
        // Blocks until the translation finishes; on the main thread Tasks.await throws
        // IllegalStateException, which is caught here, so the result is null.
        if (text.isNullOrEmpty() || !isModelExist()) {
            return null
        }
        try {
            translateModel?.translate(text)?.let {
                return Tasks.await(it)
            }
        } catch (_: ExecutionException) {} catch (_: InterruptedException) {} catch (_: IllegalStateException) {}
        return null
    }

    fun downloadModel() {

        translateModel?.downloadModelIfNeeded()?.addOnSuccessListener {
            // Records the pair as downloaded; if either language is null, the flag and both
            // callbacks are skipped.
            pref.setExistingModel(orgLang ?: return@addOnSuccessListener, desLang  ?: return@addOnSuccessListener, true)

            onDownloadFinished?.invoke(true)

            onInitSuccess?.invoke()
        }?.addOnFailureListener {
            // A failed download marks the pair as missing, so isModelExist returns false for it.
            pref.setExistingModel(orgLang ?: return@addOnFailureListener, desLang ?: return@addOnFailureListener, false)

            onDownloadFinished?.invoke(false)

            onInitSuccess?.invoke()
        }
    }
}
