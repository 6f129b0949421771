/*
 * Runs quick-search lookups for words, examples, grammars, images and English-English entries, and
 * hands each result list to the callback for that kind. Word, example and grammar queries read the
 * shared searchText, run on the IO scheduler, and deliver on the main thread. Each of these three
 * resets dataSize when it starts and sets it to the delivered count. Their subscriptions go into
 * one CompositeDisposable, so refreshAll cancels pending queries before refreshing the helpers.
 * Image and English-English lookups are delegated to the view model and are not tracked there.
 */
package ai.dunno.dict.new_chathead.helper

import ai.dunno.dict.databases.dictionary.model.Example
import ai.dunno.dict.databases.dictionary.model.Grammar
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.viewmodel.SearchViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class QuickSearchHelper(
    private val dictionarySQLiteDatabase: SearchViewModel,
    private val listWordsCallback: ListWordsCallback,
    private val listExamplesCallback: ListExamplesCallback,
    private val listGrammarsCallback: ListGrammarsCallback,
    private val listImageCallback: ListImageCallback,

    private val listEnEnsCallback: ListWordsCallback
) {
	/**
	 * Size of the last delivered word, example or grammar result; it stays 0 after an error.
	 */
	var dataSize = 0
	/**
	 * Query text for searchWords, searchExamples and searchGrammars; set it before calling them.
	 */
	var searchText = ""
	/**
	 * clear() disposes the pending queries but leaves the container usable for later add calls.
	 */
	private var queryDisposable = CompositeDisposable()
	
	/**
	 * Taken from the view model once, at construction.
	 */
	val getWordHelper = dictionarySQLiteDatabase.getWordHelper
	val getExampleHelper = dictionarySQLiteDatabase.getExampleHelper
	val getGrammarHelper = dictionarySQLiteDatabase.getGrammarHelper
	
	fun refreshAll() {
		dataSize = 0
		queryDisposable.clear()
		getWordHelper.refresh()
		getExampleHelper.refresh()
		getGrammarHelper.refresh()
	}
	
	fun searchWords() {
		val limit = SearchViewModel.DEFAULT_LIMIT
		dataSize = 0
		// Each emission is a collection of lists, flattened in order; for example, lists of 3 and
		// 2 words give 5 words and dataSize 5, with updateOffset called for index 0 and then index
		// 1.
		queryDisposable.add(getWordHelper.searchWordObservable(searchText, limit)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({
				val listWords = ArrayList<Word>()
				for ((index, list) in it.withIndex()) {
					listWords.addAll(list)
					getWordHelper.updateOffset(list, index)
				}
				dataSize = listWords.size
				listWordsCallback.execute(listWords)
			}) {
				// On error the callback still fires, with an empty list.
				listWordsCallback.execute(ArrayList())
			})
	}
	
	/**
	 * The result is forwarded as-is, and the request is not added to queryDisposable, so
	 * refreshAll does not cancel it.
	 */
	fun searchEnEnWords(word: String) {
		dictionarySQLiteDatabase.apply {
			searchText = word
			searchWordOnlineEnEn {
				listEnEnsCallback.execute(it)
			}
		}
	}
	
	fun searchExamples() {
		val limit = SearchViewModel.DEFAULT_LIMIT
		dataSize = 0
		queryDisposable.add(getExampleHelper.searchExampleObservable(searchText, limit)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({
				dataSize = it.size
				listExamplesCallback.execute(it)
			}) {
				listExamplesCallback.execute(ArrayList())
			})
	}
	
	fun searchImages(word: String) {
		dictionarySQLiteDatabase.apply {
			searchImage(word) {
				listImageCallback.execute(it)
			}
		}
	}
	
	fun searchGrammars() {
		val limit = SearchViewModel.DEFAULT_LIMIT
		dataSize = 0
		// Unlike the word and example queries, this one passes the helper's current offset.
		queryDisposable.add(getGrammarHelper.getGrammarByLatinObservable(searchText, getGrammarHelper.offset, limit)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({
				dataSize = it.size
				listGrammarsCallback.execute(it)
			}) {
				listGrammarsCallback.execute(ArrayList())
			})
	}
	
	interface ListWordsCallback {
		fun execute(listWords: List<Word>)
	}
	
	interface ListGrammarsCallback {
		fun execute(listGrammars: List<Grammar>)
	}
	
	interface ListExamplesCallback {
		fun execute(listExamples: List<Example>)
	}
	
	interface ListImageCallback {
		fun execute(listSvgs: List<String>)
	}
}
