/*
 * Sorts History items by word in ascending order, ignoring case by lowercasing in the default
 * locale; a non-History argument throws ClassCastException.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.databases.history_database.model.History

import java.util.Comparator
import java.util.Locale

class AscWordComparator13<T> : Comparator<T> {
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
