/*
 * Awaits any pending grammar check and sends a non-null result, with the current tab, to
 * analytics.
 */
package ai.dunno.dict.adapter.dictionary.word.adapter

import ai.dunno.dict.databases.dictionary.model.Word

suspend fun TuVungAdapter.checkGrammarOnChecked(word: Word) {
    val deferred = grammarAsync ?: return
    val list = deferred.await() ?: return
    val tab = currentTab
    analyticsCheckGrammar(list, word, tab)
}
