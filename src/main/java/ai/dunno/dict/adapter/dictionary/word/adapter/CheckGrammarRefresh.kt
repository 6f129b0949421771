/*
 * Redraws the whole list only when the given word is still the adapter's first word.
 */
package ai.dunno.dict.adapter.dictionary.word.adapter

import ai.dunno.dict.databases.dictionary.model.Word

fun TuVungAdapter.checkGrammarRefresh(word: Word) {
    if (wordList.firstOrNull()?.id == word.id)  notifyDataSetChanged()
}
