/*
 * Mutable pair of an integer id and a type string for an entry.
 */
package ai.dunno.dict.lockscreen.util

data class EntrySimpleObject(
    var id: Int,
    var type: String,
)
