/*
 * Compares two History items by default-locale lowercased word, ascending; compareValues returns
 * negative, zero or positive, and non-History input throws at the cast.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.databases.history_database.model.History

import java.util.Comparator
import java.util.Locale

class AscWordComparator19<T> : Comparator<T> {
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
