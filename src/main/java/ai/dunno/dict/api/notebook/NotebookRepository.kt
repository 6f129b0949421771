package ai.dunno.dict.api.notebook

import ai.dunno.dict.base.BaseRepository
import ai.dunno.dict.databases.history_database.model.CategoryServer
import ai.dunno.dict.databases.history_database.model.EntryServer
import ai.dunno.dict.utils.app.GlobalHelper
import retrofit2.Call

/**
 * Two-way notebook sync with the server (SyncNoteWorker): pulls take the last sync time in
 * seconds; inserts answer `{"data":[new ids], "sync_time":...}`, updates and deletes `{"sync_time":...}`.
 */
class NotebookRepository : BaseRepository<NotebookService>(NotebookService::class.java, GlobalHelper.BASE_URL_DUNNO + "notebook/") {

    fun pullCategoriesFromServer(token: String, timeStamp: Long): Call<List<CategoryServer>> =
        service.pullCategories(token, timeStamp)

    fun insertCategoriesToServer(token: String, body: Any): Call<String> = service.insertCategories(token, body)

    fun updateCategoriesToServer(token: String, body: Any): Call<String> = service.updateCategories(token, body)

    fun deleteCategoriesToServer(token: String, body: Any): Call<String> = service.deleteCategories(token, body)

    fun pullEntryFromServer(token: String, timeStamp: Long): Call<List<EntryServer>> =
        service.pullEntries(token, timeStamp)

    fun insertEntryToServer(token: String, body: Any): Call<String> = service.insertEntries(token, body)

    fun updateEntriesToServer(token: String, body: Any): Call<String> = service.updateEntries(token, body)

    fun deleteEntriesToServer(token: String, body: Any): Call<String> = service.deleteEntries(token, body)
}
