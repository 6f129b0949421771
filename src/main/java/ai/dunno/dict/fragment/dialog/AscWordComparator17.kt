/*
 * Orders History entries A to Z by their lowercased word, so "apple" comes before "Banana"; any
 * element that is not History fails the cast.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.databases.history_database.model.History

import java.util.Comparator
import java.util.Locale

class AscWordComparator17<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        val a = (o1 as History).word.lowercase(
            Locale.getDefault()
        )
        val b = (o2 as History).word.lowercase(
            Locale.getDefault()
        )
        return compareValues(a, b)
    }
}
