package ai.dunno.dict.new_chathead.helper

import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.LanguageHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.async.GetTranslateHelper
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Translates what is typed in the quick-translate box, from orgLangPosition to destLangPosition
 * (positions in LanguageHelper.LIST_LANGUAGE), once typing pauses. The translation, the source
 * and the target romanization go to the three callbacks; an empty box clears them.
 */
class QuickTranslateHelper(
    private val quickTransCallback: TranslateStringCallback,
    private val tvSrcCallback: TranslateStringCallback,
    private val tvDstCallback: TranslateStringCallback,
) {
    var autoSwapCallback: VoidCallback? = null
    var orgLangPosition = 0
    var destLangPosition = 0

    private val translateHelper = GetTranslateHelper(
        StringCallback { quickTransCallback.execute(it) },
        StringCallback { tvSrcCallback.execute(it) },
        StringCallback { tvDstCallback.execute(it) },
        false
    )
    val didYouMean: String get() = translateHelper.didYouMean

    private val handler = Handler(Looper.getMainLooper())
    private var text = ""
    private val translateRunnable = Runnable { translate() }

    fun observeEditText(editText: EditText) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                text = s?.toString()?.trim() ?: ""
                handler.removeCallbacks(translateRunnable)
                handler.postDelayed(translateRunnable, TYPING_PAUSE_MILLIS)
            }
        })
    }

    /** Exchanges the two languages and translates the text again. */
    fun swap() {
        val org = orgLangPosition
        orgLangPosition = destLangPosition
        destLangPosition = org
        translate()
    }

    private fun translate() {
        if (text.isEmpty()) {
            quickTransCallback.execute("")
            tvSrcCallback.execute(null)
            tvDstCallback.execute(null)
            return
        }
        val source = LanguageHelper.getLanguageCode(orgLangPosition)
        val target = LanguageHelper.getLanguageCode(destLangPosition)
        // Vietnamese typed into a box whose target is Vietnamese: the languages are swapped.
        if (target == "vi" && source != "vi" && StringHelper.containVietnamese(text) && autoSwapCallback != null) {
            autoSwapCallback?.execute()
            return
        }
        translateHelper.translate(source, target, text)
    }

    companion object {
        private const val TYPING_PAUSE_MILLIS = 600L
    }
}
