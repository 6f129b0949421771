/*
 * Holds a word string and an optional kind, both mutable.
 */
package ai.dunno.dict.utils.async

class WordThread(var word: String = "", var kind: String? = null)
