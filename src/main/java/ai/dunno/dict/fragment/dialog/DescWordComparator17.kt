/*
 * Sorts History items by lowercased word in descending order, because o2's word is compared
 * against o1's; so "b" comes before "a".
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.databases.history_database.model.History

import java.util.Comparator
import java.util.Locale

class DescWordComparator17<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val a = (o2 as History).word.lowercase(
            Locale.getDefault()
        )
        val b = (o1 as History).word.lowercase(
            Locale.getDefault()
        )
        return compareValues(a, b)
    }
}
