/*
 * Holds search and notebook counts plus an optional, mutable rank.
 */
package ai.dunno.dict.model

data class Popularity(
	val search: Int,
	val notebook: Int,
	var rank: Int?
)
