/*
 * Writes newEntry through the history database's entry handler, skipping the write if either is
 * null.
 */
package ai.dunno.dict.fragment

import ai.dunno.dict.databases.history_database.model.Entry

private fun NotebookFragment.updateEntryInDatabase(newEntry: Entry) {
    historyDatabase?.handleEntry?.updateEntry(newEntry)
}
