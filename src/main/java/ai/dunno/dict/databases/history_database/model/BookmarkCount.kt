/*
 * Pairs a word with an integer count as two read-only values.
 */
package ai.dunno.dict.databases.history_database.model

class BookmarkCount(val word: String, val count: Int)
