/*
 * Suspends while the fragment's translate view model grammar-checks one sentence, and returns its
 * results; a null view model throws.
 */
package ai.dunno.dict.fragment

import ai.dunno.dict.api.dictionary.model.GrammarChecker

class CheckingGrammarRequest(
    private val fragment: TranslateFragment,
    private val sentence: String
) {

    suspend operator fun invoke(): List<GrammarChecker> {
        val translateViewModel = fragment.translateViewModel!!
        return translateViewModel.checkGrammarCoroutines(sentence)
    }
}
