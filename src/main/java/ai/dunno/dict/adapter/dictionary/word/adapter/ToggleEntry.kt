/*
 * Flips the entry's flag. When the flag was false, it inserts the given rows at position; when it
 * was true, it removes one row per given row, walking backward from position - 1 and skipping
 * out-of-range indices. It returns position unchanged.
 */
package ai.dunno.dict.adapter.dictionary.word.adapter

import ai.dunno.dict.adapter.dictionary.word.adapter.TuVungAdapter.DataWord
import ai.dunno.dict.adapter.dictionary.word.adapter.TuVungAdapter.EntryData

fun TuVungAdapter.toggleEntry(data: EntryData, value2: Boolean, position: Int, value: List<DataWord>): Int {
    data.value2 = !value2
    if (!value2) addOriginList(position, value)
    else value.forEachIndexed { i, _ ->
        val positionFakeEntry = position - 1 - i
        if (positionFakeEntry >= 0 && positionFakeEntry < dataList.size) dataList.removeAt(positionFakeEntry)
    }
    return position
}
