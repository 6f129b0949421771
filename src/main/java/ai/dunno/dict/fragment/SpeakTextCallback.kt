/*
 * Speaks the given text in the language at the view model's destination position; empty text, a
 * null view model or a null speech helper does nothing.
 */
package ai.dunno.dict.fragment

import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.LanguageHelper

class SpeakTextCallback(
    private val text: String,
    private val fragment: TranslateFragment
) : VoidCallback {

    override fun execute() {
        if (text.isEmpty()) return
        fragment.translateViewModel?.let {
            val language = LanguageHelper.getLanguageCode(it.destLangPosition)
            fragment.speakTextHelper?.speakText(
                text,
                null,
                null,
                language
            )
        }
    }
}
