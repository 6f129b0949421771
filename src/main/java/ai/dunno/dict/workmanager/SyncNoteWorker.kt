/*
 * Runs one two-way sync between the local notebook database and the server, as a WorkManager job.
 * startScheduleSync enqueues a single unique job with the access token and an optional "clear
 * synced rows" flag. doWork then runs four steps in a fixed order: pull categories, push
 * categories, pull entries, push entries. Each step goes through NotebookRepository, and the
 * results are applied through GetHistoryHelper. Push steps first record the local rows they send
 * in the per-run lists, then pass those lists to the helper's success calls. Progress text goes to
 * one Snackbar held in the companion object, shared between the caller and the worker thread.
 */
package ai.dunno.dict.workmanager

import ai.dunno.dict.R
import ai.dunno.dict.api.notebook.NotebookRepository
import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databases.history_database.model.CategoryServer
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_database.model.EntryServer
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databases.history_sqlite.util.GetHistoryHelper
import ai.dunno.dict.utils.app.PrefHelper

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.TextView

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

import kotlin.math.max

import org.json.JSONObject

class SyncNoteWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    /**
     * Both helpers stay null until doWork assigns them, so every use goes through ?. and a missing
     * helper turns the call into a no-op or a 0 timestamp.
     */
    private var dbHelper: GetHistoryHelper? = null
    private var preferencesHelper: PrefHelper? = null
    /**
     * These six lists collect the local rows sent in each push batch, in the same order as the
     * request payload. The matching insert, update or delete method hands them to dbHelper when
     * the server answers with a sync_time.
     */
    private var categoriesLocalCreate = arrayListOf<Category>()
    private var categoriesLocalUpdate = arrayListOf<Category>()
    private var categoriesLocalDelete = arrayListOf<Category>()
    private var entriesLocalSend = arrayListOf<Entry>()
    private var entriesLocalUpdate = arrayListOf<Entry>()
    private var entriesLocalDeleted = arrayListOf<Entry>()

    /**
     * A fresh repository is made per worker instance, and every call on it is run synchronously
     * with execute(), which is allowed because Worker.doWork runs off the main thread.
     */
    private var notebookRepository = NotebookRepository()

    companion object {
        const val ARGUMENT_TOKEN = "ARGUMENT_TOKEN"
        const val ARGUMENT_DELETE_NOTE = "ARGUMENT_DELETE_NOTE"
        private const val WORK_NAME = "SYNC_NOTES"

        // Static, so the Snackbar given to startScheduleSync is the same one the worker shows,
        // updates and dismisses; only the most recent one is kept.
        private var snackbar: Snackbar? = null

        // Returns the id of the enqueued request, so the caller can look up that job in
        // WorkManager.
        fun startScheduleSync(
            context: Context,
            token: String,
            snackbar: Snackbar?,
            isDeleteNote: Boolean = false
        ): UUID {
            // Dismissing the old Snackbar before storing the new one means an earlier run can no
            // longer leave its message on screen.
            Companion.snackbar?.dismiss()
            Companion.snackbar = snackbar

            // Gives the user a close button; the lambda dismisses this particular Snackbar, not
            // whatever the companion holds later.
            snackbar?.setAction(context.getString(R.string.close)) {
                snackbar.dismiss()
            }

            val data = Data.Builder()
                .putString(ARGUMENT_TOKEN, token)
                .putBoolean(ARGUMENT_DELETE_NOTE, isDeleteNote)
                .build()

            // WorkManager holds the job until a network connection is available, so a sync started
            // offline runs once connectivity returns.
            val constraints =
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

            val request = OneTimeWorkRequest.Builder(SyncNoteWorker::class.java)
                .setInputData(data)
                .setConstraints(constraints)
                .build()

            // Unique work under one name with REPLACE means a new request cancels any pending or
            // running sync and takes its place, so at most one sync job is queued.
            WorkManager.getInstance(context).enqueueUniqueWork(
                WORK_NAME,
                ExistingWorkPolicy.REPLACE,
                request
            )

            return request.id
        }
    }


    /**
     * Returns failure only when the token is missing; network or parse errors inside the steps are
     * caught, printed and the run still ends in success.
     */
    override fun doWork(): Result {

        val accessToken = inputData.getString(ARGUMENT_TOKEN)

        // An empty or missing token stops the run before any database or network access, and the
        // Snackbar is closed so the UI is not left waiting.
        if (accessToken.isNullOrEmpty()) {
            Companion.snackbar?.dismiss()
            return Result.failure()
        } else {
            Companion.snackbar?.show()
        }

        // The lists are reset at the start of each run so the success calls only see rows gathered
        // in this run.
        categoriesLocalCreate = arrayListOf()
        categoriesLocalUpdate = arrayListOf()
        categoriesLocalDelete = arrayListOf()

        entriesLocalSend = arrayListOf()
        entriesLocalUpdate = arrayListOf()
        entriesLocalDeleted = arrayListOf()

        preferencesHelper = PrefHelper(applicationContext)
        // The "since" value for each pull is the larger of the stored preference timestamp and the
        // newest timestamp in the local table. Example: a preference of 500 and a table maximum of
        // 800 gives 800, and if both helpers are null the value is 0.
        dbHelper = HistorySQLiteDB.getInstance(applicationContext).dbHelper

        // pull data from server to device
        pullCategoriesServer(
            accessToken,
            max(
                preferencesHelper?.getTimestampCategory() ?: 0L,
                dbHelper?.getMaxTimestamp("category") ?: 0L
            )
        )

        // push category local data to server
        pushCategoriesLocal(accessToken)

        // Entries are pulled and pushed only after both category steps, so entry rows are read
        // after any category changes from this run have been written.
        pullEntriesServer(
            accessToken,
            max(
                preferencesHelper?.getTimestampEntry() ?: 0L,
                dbHelper?.getMaxTimestamp("entry") ?: 0L
            )
        )

        // push entry local data to server
        pushEntriesLocal(accessToken)

        // With the delete flag the worker removes the local synced rows after the push. It resets
        // both stored timestamps to 0, so the next pull starts from whatever the tables then hold.
        if (inputData.getBoolean(ARGUMENT_DELETE_NOTE, false)) {
            // The range 0..3 gives at most four attempts, and the loop stops at the first call
            // that returns true.
            for (i in 0..3) {
                if (dbHelper?.deleteLocalSyncedTable("category") == true) {
                    break
                }
            }

            for (i in 0..3) {
                if (dbHelper?.deleteLocalSyncedTable("entry") == true) {
                    break
                }
            }

            preferencesHelper?.setTimestampEntry(0)
            preferencesHelper?.setTimestampCategory(0)
        }

        // latest sync time of categories and entries
        val categoryTimestamp = max(
            preferencesHelper?.getTimestampCategory() ?: 0L,
            dbHelper?.getMaxTimestamp("category") ?: 0L
        )

        // The snackbar shows a single "last sync" time, taken as the newest of the four timestamp
        // sources for categories and entries. It is computed after any deletion above, so it
        // reflects the cleared state.
        val maxTimestamp = max(
            max(
                preferencesHelper?.getTimestampEntry() ?: 0L,
                dbHelper?.getMaxTimestamp("entry") ?: 0L
            ),
            categoryTimestamp
        )

        // A value of 0 means nothing has ever been synced, and then no time is shown.
        if (maxTimestamp > 0) {

            // The timestamps are in seconds, and Date wants milliseconds. Example: 1500 becomes
            // 1_500_000 ms.
            val date = Date(maxTimestamp * 1000)
            // The pattern has no time zone set, so SimpleDateFormat uses the device default zone
            // and locale.
            val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm")
            val createAt = sdf.format(date)

            val ok = String.format(
                applicationContext.getString(R.string.last_sync),
                createAt
            )
            updateTextSnackbar(ok)
        }

        // The dismissal is posted to the main thread with a one-second delay, so the last message
        // stays readable before the Snackbar closes.
        Handler(Looper.getMainLooper()).postDelayed({
            Companion.snackbar?.dismiss()
        }, 1_000)

        return Result.success()
    }

    /**
     * Fetches categories changed since timeStamp and merges them one by one. Matches are deleted
     * or updated locally at once, while new ones are gathered and inserted together at the end.
     * IOException and JsonSyntaxException are printed and swallowed, so a failed pull leaves local
     * data untouched and the run goes on to the push.
     */
    private fun pullCategoriesServer(accessToken: String, timeStamp: Long) {

        try {
            val response = notebookRepository.pullCategoriesFromServer(accessToken, timeStamp)
                .execute()

            if (response.isSuccessful) {
                response.body()?.let { list ->
                    val categoriesServerCreate = arrayListOf<CategoryServer>()

                    for (categoryServer in list) {
                        // The call is not null-safe on .let, so if dbHelper is null the category
                        // is null and the server row is treated as new.
                        dbHelper?.checkIfServerCategory(categoryServer).let { category ->
                            if (category != null) {

                                // A server-side delete always wins over local state, with no
                                // timestamp check.
                                if (categoryServer.deleted) {

                                    dbHelper?.deleteCategoryServer(categoryServer.id)

                                    val action = applicationContext.getString(R.string.delete_notebook)
                                    val name = categoryServer.name ?: "..."

                                    updateTextSnackbar("🔻 $action: $name")

                                } else {
                                    // Kotlin binds && tighter than ||, so this is true when all
                                    // three timestamp and deleted checks hold, or on its own when
                                    // the local row has server_key -1. Example: server 120, local
                                    // update 100, local sync 110, not deleted gives an update;
                                    // server 105 is skipped unless server_key is -1.
                                    if (categoryServer.sync_time > category.updateTimestamp
                                        && categoryServer.sync_time > category.sync_timestamp
                                        && category.deleted != 1 || category.server_key == -1
                                    ) {
                                        dbHelper?.updateCategoryServer(categoryServer, category)

                                        val action = applicationContext.getString(R.string.update_notebook)
                                        val name = categoryServer.name ?: "..."

                                        updateTextSnackbar("🔻 $action: $name")

                                    }
                                }

                            } else {
                                // Server rows already marked deleted that have no local match are
                                // ignored rather than inserted.
                                if (!categoryServer.deleted) {
                                    categoriesServerCreate.add(categoryServer)

                                    val action = applicationContext.getString(R.string.insert_notebook)
                                    val name = categoryServer.name ?: "..."
                                    updateTextSnackbar("🔻 $action: $name")
                                }
                            }
                        }
                    }

                    // All new categories go in one helper call after the loop.
                    if (categoriesServerCreate.isNotEmpty()) {
                        dbHelper?.insertCategoryServer(categoriesServerCreate)
                    }
                }
            }

        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
    }

    /**
     * Splits the dirty local categories into three batches and sends each non-empty one: first
     * creates, then updates, then deletes. getCategorySync(false) may return null, and then
     * nothing is sent.
     */
    private fun pushCategoriesLocal(accessToken: String) {

        dbHelper?.getCategorySync(false)?.let { categories ->

            if (categories.isEmpty()) return@let

            val deleteId = arrayListOf<Int>()
            val updateList = arrayListOf<ArrayList<Any>>()
            val createList = arrayListOf<String>()

            // Only rows flagged dirty == 1 are sent; clean rows returned by the helper are skipped
            // here.
            categories.filter {
                it.dirty == 1
            }.forEach { category ->

                if (category.server_key != -1) {

                    // A category with a server id and deleted == 1 is sent as a delete by id, and
                    // stays locally until deletedCategorySuccess handles it.
                    if (category.deleted == 1) {

                        // delete server
                        deleteId.add(category.server_key)
                        categoriesLocalDelete.add(category)

                    } else {

                        // update name
                        arrayListOf<Any>().let { array ->

                            array.add(category.server_key)
                            // Each update is a two-element list of [server id, name], so the
                            // payload is a list of such pairs.
                            array.add(category.name)

                            updateList.add(array)
                        }

                        categoriesLocalUpdate.add(category)
                    }

                } else {

                    // create new
                    createList.add(category.name)
                    // Only the name is sent on create; the server ids come back in the response.
                    categoriesLocalCreate.add(category)
                }
            }

            // Each batch is sent only if it has items, so an empty category of change makes no
            // request and no snackbar message.
            if (createList.isNotEmpty()) {
                val categorySend = CategorySend()
                categorySend.data = createList

                insertCategoriesToServer(accessToken, categorySend)
            }

            if (updateList.isNotEmpty()) {
                val categoryUpdate = CategoryUpdate()
                categoryUpdate.data = updateList

                updateCategoriesToServer(accessToken, categoryUpdate)
            }

            if (deleteId.isNotEmpty()) {
                val categoryDelete = CategoryDelete()
                categoryDelete.data = deleteId

                deleteCategoriesToServer(accessToken, categoryDelete)
            }
        }
    }

    /**
     * Posts new category names and reads back a JSON object. Its optional "data" array holds the
     * new server ids, and "sync_time" must be present for the insert to count as successful. When
     * the body is null the method returns before posting any status text.
     */
    private fun insertCategoriesToServer(
        accessToken: String,
        categorySend: CategorySend
    ) {
        var isSuccess = false
        try {
            val response =
                notebookRepository.insertCategoriesToServer(accessToken, categorySend)
                    .execute()

            if (response.isSuccessful) {
                val syncCategoriesServer = response.body() ?: return
                if (syncCategoriesServer.isNotEmpty()) {

                    // The body is read as a raw string and parsed with org.json, not Gson.
                    val jsonObject = JSONObject(syncCategoriesServer)

                    val data = arrayListOf<Int>()

                    // Without a "data" key the id list stays empty, but a present "sync_time"
                    // still marks success and is passed on.
                    if (jsonObject.has("data")) {
                        jsonObject.getJSONArray("data").let { jsonArray ->
                            val length = jsonArray.length()

                            for (i in 0 until length) {
                                data.add(jsonArray.getInt(i))
                            }
                        }
                    }

                    if (jsonObject.has("sync_time")) {

                        val syncTime = jsonObject.getLong("sync_time")

                        // The server ids, the sync time and the rows recorded in
                        // categoriesLocalCreate go to the helper together, with both lists kept in
                        // request order.
                        dbHelper?.pushCategorySuccess(
                            data, syncTime,
                            categoriesLocalCreate
                        )

                        isSuccess = true
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }

        val action = applicationContext.getString(R.string.insert_notebook)
        // Any path that did not reach the sync_time branch, including a non-2xx response, an empty
        // body or a caught exception, reports fail.
        val result = if (isSuccess) {
            applicationContext.getString(R.string.success)
        } else {
            applicationContext.getString(R.string.fail)
        }

        updateTextSnackbar("🔺 $action: $result")
    }

    /**
     * Sends the [id, name] pairs. A response with "sync_time" stamps every row in
     * categoriesLocalUpdate with that time through the helper; otherwise fail is shown.
     */
    private fun updateCategoriesToServer(
        accessToken: String,
        categoryUpdate: CategoryUpdate
    ) {
        var isSuccess = false
        try {
            val response =
                notebookRepository.updateCategoriesToServer(accessToken, categoryUpdate)
                    .execute()

            if (response.isSuccessful) {
                val update = response.body() ?: return
                if (update.isNotEmpty()) {
                    val jsonObject = JSONObject(update)

                    if (jsonObject.has("sync_time")) {

                        val updateTime = jsonObject.getLong("sync_time")

                        dbHelper?.updateCategorySuccess(
                            updateTime,
                            categoriesLocalUpdate
                        )

                        isSuccess = true
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }

        val action = applicationContext.getString(R.string.update_notebook)
        val result = if (isSuccess) {
            applicationContext.getString(R.string.success)
        } else {
            applicationContext.getString(R.string.fail)
        }

        updateTextSnackbar("🔺 $action: $result")
    }

    /**
     * Sends the server ids to delete. The returned sync_time is saved as the category preference
     * timestamp, which doWork's max() uses as the lower bound for the next pull, before the helper
     * drops the recorded rows.
     */
    private fun deleteCategoriesToServer(
        accessToken: String,
        categoryDelete: CategoryDelete
    ) {
        var isSuccess = false

        try {
            val response =
                notebookRepository.deleteCategoriesToServer(accessToken, categoryDelete)
                    .execute()

            if (response.isSuccessful) {
                val body = response.body() ?: return
                if (body.isNotEmpty()) {
                    val jsonObject = JSONObject(body)

                    if (jsonObject.has("sync_time")) {

                        val deleteTime = jsonObject.getLong("sync_time")
                        preferencesHelper?.setTimestampCategory(deleteTime)

                        dbHelper?.deletedCategorySuccess(categoriesLocalDelete)

                        isSuccess = true
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }

        val action = applicationContext.getString(R.string.delete_notebook)
        val result = if (isSuccess) {
            applicationContext.getString(R.string.success)
        } else {
            applicationContext.getString(R.string.fail)
        }

        updateTextSnackbar("🔺 $action: $result")
    }

    /**
     * Fetches entries changed since timeStamp and applies each one to the matching local row,
     * found by server key. It handles a category change, a server delete, a conflict with local
     * edits, a plain update or a new insert. New entries are inserted in one batch after the loop,
     * and caught errors leave local data as it was.
     */
    private fun pullEntriesServer(accessToken: String, timeStamp: Long) {
        try {
            val response =
                notebookRepository.pullEntryFromServer(accessToken, timeStamp)
                    .execute()

            if (response.isSuccessful) {
                response.body()?.let { list ->
                    val entriesServerCreate = arrayListOf<EntryServer>()
                    for (entryServer in list) {

                        val entry = dbHelper?.checkIfServerKeyEntry(entryServer)

                        // The word text is only for the status line; a missing word object shows
                        // "...".
                        val word = entryServer.wordObj?.word ?: "..."

                        // The entry matches by server key but the server has it, not deleted, in
                        // another category. It is updated and moved between the two notebooks.
                        if (entry != null && entry.server_key == entryServer.id
                            && entry.server_key_category != entryServer.category_id
                            && !entryServer.deleted
                        ) {
                            // swap notebook category

                            dbHelper?.getCategory(entry.server_key_category).let { oldCategory ->
                                dbHelper?.getCategory(entryServer.category_id)
                                    .let { newCategory ->

                                        dbHelper?.updateEntryServer(entryServer, entry)

                                        // The entry fields are updated even when a category cannot
                                        // be found; only the move between notebooks needs both
                                        // categories present.
                                        if (newCategory != null && oldCategory != null) {
                                            dbHelper?.swapEntry(
                                                entry,
                                                oldCategory,
                                                newCategory
                                            )
                                        }
                                    }
                            }

                        } else {

                            if (entry != null) {
                                // As with categories, a server delete removes the local entry
                                // whatever its dirty flag or timestamps.
                                if (entryServer.deleted) {
                                    // delete server

                                    dbHelper?.deleteEntryServer(entry)

                                    val action = applicationContext.getString(R.string.delete_word)
                                    updateTextSnackbar("🔻 $action: $word")

                                } else {
                                    // dirty == 1 means the local row has unsent edits. The server
                                    // copy then wins only if its sync_time is newer than both the
                                    // local edit time and the last sync time and the row is not
                                    // locally deleted.
                                    if (entry.dirty == 1) {
                                        // compare timestamp update

                                        if (entryServer.sync_time > entry.updateTimestamp
                                            && entryServer.sync_time > entry.sync_timestamp
                                            && entry.deleted != 1
                                        ) {
                                            dbHelper?.updateEntryServer(entryServer, entry)

                                            val action =
                                                applicationContext.getString(R.string.update_word)
                                            updateTextSnackbar("🔻 $action: $word")
                                        }
                                    } else {
                                        // update from server

                                        if (entry.deleted != 1) {
                                            dbHelper?.updateEntryServer(entryServer, entry)

                                            val action =
                                                applicationContext.getString(R.string.update_word)
                                            updateTextSnackbar("🔻 $action: $word")
                                        }
                                    }
                                }
                            } else {
                                // create new

                                if (!entryServer.deleted) {
                                    // Unmatched server entries already marked deleted are never
                                    // inserted.
                                    entriesServerCreate.add(entryServer)
                                    val action = applicationContext.getString(R.string.insert_word)
                                    updateTextSnackbar("🔻 $action: $word")
                                }
                            }
                        }
                    }

                    if (entriesServerCreate.isNotEmpty()) {
                        dbHelper?.insertEntryServer(entriesServerCreate)
                    }
                }
            }

        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
    }

    /**
     * Builds create, update and delete batches from every entry returned by entrySync, with no
     * dirty filter applied here, and sends each non-empty batch. A null result from the helper
     * sends nothing.
     */
    private fun pushEntriesLocal(accessToken: String) {
        dbHelper?.entrySync.let { entries ->
            val deleteId = arrayListOf<Int>()
            val updateList = arrayListOf<EntryServer.EntryServerPut>()
            val createList = arrayListOf<EntryServer.EntryServerPost>()

            entries?.forEach { entry ->
                if (entry.server_key != -1) {

                    // Entries with a server key and deleted == 1 are removed on the server by id.
                    // Other entries with a server key are sent as full updates.
                    if (entry.deleted == 1) {
                        // delete from server
                        deleteId.add(entry.server_key)
                        entriesLocalDeleted.add(entry)
                    } else {
                        // update on server
                        val wordUpdate = EntryServer.Word(entry)
                        val entryUpdate = EntryServer.EntryServerPut()

                        // The word object is sent as a JSON string inside the request object, not
                        // as a nested object.
                        val gson = Gson()
                        entryUpdate.word = gson.toJson(wordUpdate)
                        entryUpdate.id = entry.server_key
                        // The category is sent as the local row's server_key_category. Entries are
                        // read after the category push has already run in doWork.
                        entryUpdate.category_id = entry.server_key_category
                        entryUpdate.note = entry.note
                        // The language comes from preferences, with "en" used when the helper is
                        // null or returns null.
                        entryUpdate.language = preferencesHelper?.getDBLanguage() ?: "en"
                        entryUpdate.remember = entry.remember
                        entryUpdate.favorite = entry.favorite

                        updateList.add(entryUpdate)
                        entriesLocalUpdate.add(entry)

                    }
                } else {
                    // insert to server
                    val wordSend = EntryServer.Word(entry)
                    val entrySend = EntryServer.EntryServerPost()
                    entrySend.category_id = entry.server_key_category
                    entrySend.note = entry.note

                    val gson = Gson()
                    entrySend.word = gson.toJson(wordSend)

                    entrySend.language = preferencesHelper?.getDBLanguage() ?: "en"
                    entrySend.remember = entry.remember
                    entrySend.favorite = entry.favorite

                    createList.add(entrySend)
                    // entriesLocalSend is filled in the same order as createList, and
                    // pushEntrySuccess later receives it together with the ids returned by the
                    // server.
                    entriesLocalSend.add(entry)
                }
            }

            if (createList.isNotEmpty()) {
                val entrySend = EntrySend()
                entrySend.data = createList

                insertEntriesToServer(accessToken, entrySend)
            }

            if (updateList.isNotEmpty()) {
                val entryUpdate = EntryUpdate()
                entryUpdate.data = updateList

                updateEntriesToServer(accessToken, entryUpdate)
            }

            if (deleteId.isNotEmpty()) {
                val entryDelete = EntryDelete()
                entryDelete.data = deleteId

                deleteEntriesToServer(accessToken, entryDelete)
            }
        }
    }

    /**
     * Posts new entries and expects a JSON object with an optional "data" array of new server ids
     * and a required "sync_time". It passes both, with entriesLocalSend, to pushEntrySuccess and
     * then posts the status line. A null body returns early with no message.
     */
    private fun insertEntriesToServer(
        accessToken: String,
        entrySend: EntrySend
    ) {
        var isSuccess = false
        try {
            val response = notebookRepository.insertEntryToServer(accessToken, entrySend).execute()

            if (response.isSuccessful) {
                val syncEntriesServer = response.body() ?: return
                if (syncEntriesServer.isNotEmpty()) {
                    val jsonObject = JSONObject(syncEntriesServer)

                    val data = arrayListOf<Int>()

                    if (jsonObject.has("data")) {
                        jsonObject.getJSONArray("data").let { jsonArray ->
                            val length = jsonArray.length()

                            for (i in 0 until length) {
                                data.add(jsonArray.getInt(i))
                            }
                        }
                    }

                    if (jsonObject.has("sync_time")) {
                        val syncTime = jsonObject.getLong("sync_time")

                        dbHelper?.pushEntrySuccess(data, syncTime, entriesLocalSend)

                        isSuccess = true
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }

        val action = applicationContext.getString(R.string.insert_word)
        val result = if (isSuccess) {
            applicationContext.getString(R.string.success)
        } else {
            applicationContext.getString(R.string.fail)
        }

        updateTextSnackbar("🔺 $action: $result")
    }

    /**
     * Sends the full entry updates. Only a response carrying "sync_time" marks the rows in
     * entriesLocalUpdate as synced; any other outcome reports fail.
     */
    private fun updateEntriesToServer(
        accessToken: String,
        entryUpdate: EntryUpdate
    ) {
        var isSuccess = false
        try {
            val response =
                notebookRepository.updateEntriesToServer(accessToken, entryUpdate)
                    .execute()

            if (response.isSuccessful) {
                val update = response.body() ?: return
                if (update.isNotEmpty()) {
                    val jsonObject = JSONObject(update)

                    if (jsonObject.has("sync_time")) {
                        val syncTime = jsonObject.getLong("sync_time")

                        dbHelper?.updateEntrySuccess(syncTime, entriesLocalUpdate)

                        isSuccess = true
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }

        val action = applicationContext.getString(R.string.update_word)
        val result = if (isSuccess) {
            applicationContext.getString(R.string.success)
        } else {
            applicationContext.getString(R.string.fail)
        }

        updateTextSnackbar("🔺 $action: $result")
    }

    /**
     * Sends entry server ids for deletion. The returned sync_time becomes the stored entry
     * timestamp, the lower bound for the next entry pull, before the helper removes the recorded
     * rows.
     */
    private fun deleteEntriesToServer(
        accessToken: String,
        entryDelete: EntryDelete
    ) {
        var isSuccess = false
        try {
            val response =
                notebookRepository.deleteEntriesToServer(accessToken, entryDelete)
                    .execute()

            if (response.isSuccessful) {
                val deleteString = response.body() ?: return
                if (deleteString.isNotEmpty()) {
                    val jsonObject = JSONObject(deleteString)

                    if (jsonObject.has("sync_time")) {

                        val deleteTime = jsonObject.getLong("sync_time")

                        preferencesHelper?.setTimestampEntry(deleteTime)

                        dbHelper?.deletedEntrySuccess(entriesLocalDeleted)

                        isSuccess = true
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }

        val action = applicationContext.getString(R.string.delete_word)
        val result = if (isSuccess) {
            applicationContext.getString(R.string.success)
        } else {
            applicationContext.getString(R.string.fail)
        }

        updateTextSnackbar("🔺 $action: $result")
    }

    /**
     * Worker code runs on a background thread, so the text change is posted to the main looper,
     * where views may be touched. A null Snackbar makes this a no-op.
     */
    private fun updateTextSnackbar(text: String) {
        val mHandler = Handler(Looper.getMainLooper())
        mHandler.post {
            // Writes straight into the Snackbar's message TextView, found by its Material library
            // id.
            snackbar?.view?.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text = text
        }
    }

    /**
     * The create, update and delete requests each wrap their batch in a single data field; this
     * one holds the category names for create.
     */
    inner class CategorySend {
        var data: ArrayList<String>? = null
    }

    inner class CategoryUpdate {
        /**
         * Each inner list is one [server id, name] pair built in pushCategoriesLocal.
         */
        var data: ArrayList<ArrayList<Any>>? = null
    }

    /**
     * Holds the category server ids to delete.
     */
    inner class CategoryDelete {
        var data: ArrayList<Int>? = null
    }

    /**
     * Holds the new-entry payloads, with word already stored as a JSON string.
     */
    inner class EntrySend {
        var data: ArrayList<EntryServer.EntryServerPost>? = null
    }

    inner class EntryUpdate {
        /**
         * Holds the full update payload for each entry that already has a server id.
         */
        var data: ArrayList<EntryServer.EntryServerPut>? = null
    }

    /**
     * Holds the entry server ids to delete.
     */
    inner class EntryDelete {
        var data: ArrayList<Int>? = null
    }

}
