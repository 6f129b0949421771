/*
 * Immutable category id and type pair, compared by value.
 */
package ai.dunno.dict.databases.history_database.model

data class EntryCategoryJson(val id: Int,val type: String)
