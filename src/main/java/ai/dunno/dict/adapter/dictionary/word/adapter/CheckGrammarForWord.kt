/*
 * Suspends while the adapter's dictionary repository checks grammar for the word's text, returning
 * its list or null.
 */
package ai.dunno.dict.adapter.dictionary.word.adapter

import ai.dunno.dict.api.dictionary.model.GrammarChecker
import ai.dunno.dict.databases.dictionary.model.Word

suspend fun TuVungAdapter.checkGrammarForWord(wordToCheckGrammar: Word): List<GrammarChecker>? {
    return dictionaryRepository.checkGrammarCoroutines(wordToCheckGrammar.word)
}
