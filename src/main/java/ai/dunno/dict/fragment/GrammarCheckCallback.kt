/*
 * Starts a grammar check of the sentence through the fragment, then shows the progress bar, which
 * GrammarResultUpdater hides once results arrive.
 */
package ai.dunno.dict.fragment

import ai.dunno.dict.listener.VoidCallback

import android.view.View

class GrammarCheckCallback(
    private val fragment: TranslateFragment,
    private val sentence: String,
    private val needCheckGrammar: Boolean
) : VoidCallback {

    override fun execute() {
        fragment.checkingGrammar(sentence, needCheckGrammar)
        fragment.binding.layoutCheckGrammar.progressBar.visibility = View.VISIBLE
    }
}
