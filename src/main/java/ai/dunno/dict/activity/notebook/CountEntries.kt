package ai.dunno.dict.activity.notebook

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

// Counts the entries of the current category with a supported type, then refreshes on the main thread.
suspend fun EntryActivity.countEntries() {
	val array = JSONArray(EntryActivity.category?.entry)
	for (i in 0 until array.length()) {
		// Entries of other types are not counted; getString throws if an entry has no "type" key.
		when (array.getJSONObject(i).getString("type")) {
			"e_envi", "e_vien", "g", "w", "envi", "vien", "grammar" -> size++
		}
	}
	withContext(Dispatchers.Main) {
		refreshEntries()
	}
}
