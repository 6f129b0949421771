/*
 * Seeds the notebook categories once per install. On construction it runs importDefaultCategory
 * through the coroutine helper and passes the non-null result to onSuccess. importDefaultCategory
 * builds a fixed list of free exam notebooks and a premium list read from an asset JSON, then
 * stores both through the history database. Preference flags record that each set was added, so
 * later runs skip building and return the stored categories instead. Separately, execute hands a
 * chosen category list to ImportNotebookService and starts it.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.utils.app.CoroutineHelper
import ai.dunno.dict.utils.app.PrefHelper
import ai.dunno.dict.utils.async.ImportNotebookService
import android.content.Context
import android.content.Intent
import org.json.JSONArray

class ImportCategoryHelper(
    private val context: Context?,
    private val historyDatabase: HistorySQLiteDB?,
    coroutineHelper: CoroutineHelper?,
    private val onSuccess: ((List<Category>) -> Unit)? = null
) {
    /**
     * Stays null when no context is given; importDefaultCategory then returns an empty list
     * without touching the database.
     */
    private var prefHelper: PrefHelper? = null
    var isVietnamese = false

    init {
        context?.let {
            prefHelper = PrefHelper(context)
            // Set before the background task below is launched, because importDefaultCategory
            // reads it to pick the premium name field.
            isVietnamese = prefHelper?.getDBLanguage() == "vi"
        }
        // The first lambda's returned list is passed to the second, and onSuccess only runs when
        // that list is non-null.
        coroutineHelper?.execute({
            importDefaultCategory()
        }, {
            it?.let { onSuccess?.invoke(it) }
        })
    }

    private fun importDefaultCategory(): List<Category> {
        prefHelper?.let {
            // Once the flag is set, no free notebooks are rebuilt and this part contributes an
            // empty list.
            val defaultCategory = if (it.isAddDefaultCategory()) {
                arrayListOf()
            } else {
                // Each date is the current time plus a post-decremented offset. With these 14
                // entries the offsets run 0, -1, … -13, so TOEIC 350 is newest and Irregular verbs
                // oldest. asReversed then yields a reversed view that starts with Irregular verbs.
                var count = 0
                listOf(
                    Category(
                        name = "TOEIC 350",
                        date = System.currentTimeMillis() + count--,
                        type = Category.TYPE_FREE_NOTEBOOK,
                        notebookBookNameType = Category.NOTEBOOK_NAME_TOEIC,
                        level = 1
                    ),
                    Category(
                        name = "TOEIC 500",
                        date = System.currentTimeMillis() + count--,
                        type = Category.TYPE_FREE_NOTEBOOK,
                        notebookBookNameType = Category.NOTEBOOK_NAME_TOEIC,
                        level = 2
                    ),
                    Category(
                        name = "TOEIC 650",
                        date = System.currentTimeMillis() + count--,
                        type = Category.TYPE_FREE_NOTEBOOK,
                        notebookBookNameType = Category.NOTEBOOK_NAME_TOEIC,
                        level = 3
                    ),
                    Category(
                        name = "TOEIC 800",
                        date = System.currentTimeMillis() + count--,
                        type = Category.TYPE_FREE_NOTEBOOK,
                        notebookBookNameType = Category.NOTEBOOK_NAME_TOEIC,
                        level = 4
                    ),

                    Category(
                        name = "IELTS Basic",
                        date = System.currentTimeMillis() + count--,
                        type = Category.TYPE_FREE_NOTEBOOK,
                        notebookBookNameType = Category.NOTEBOOK_NAME_IELTS,
                        level = 1
                    ),
                    Category(
                        name = "IELTS Middle",
                        date = System.currentTimeMillis() + count--,
                        type = Category.TYPE_FREE_NOTEBOOK,
                        notebookBookNameType = Category.NOTEBOOK_NAME_IELTS,
                        level = 2
                    ),
                    Category(
                        name = "IELTS Advanced",
                        date = System.currentTimeMillis() + count--,
                        type = Category.TYPE_FREE_NOTEBOOK,
                        notebookBookNameType = Category.NOTEBOOK_NAME_IELTS,
                        level = 3
                    ),

                    Category(
                        name = "TOEFL Basic",
                        date = System.currentTimeMillis() + count--,
                        type = Category.TYPE_FREE_NOTEBOOK,
                        notebookBookNameType = Category.NOTEBOOK_NAME_TOEFL,
                        level = 1
                    ),
                    Category(
                        name = "TOEFL Middle",
                        date = System.currentTimeMillis() + count--,
                        type = Category.TYPE_FREE_NOTEBOOK,
                        notebookBookNameType = Category.NOTEBOOK_NAME_TOEFL,
                        level = 2
                    ),
                    Category(
                        name = "TOEFL High",
                        date = System.currentTimeMillis() + count--,
                        type = Category.TYPE_FREE_NOTEBOOK,
                        notebookBookNameType = Category.NOTEBOOK_NAME_TOEFL,
                        level = 3
                    ),
                    Category(
                        name = "TOEFL Advanced",
                        date = System.currentTimeMillis() + count--,
                        type = Category.TYPE_FREE_NOTEBOOK,
                        notebookBookNameType = Category.NOTEBOOK_NAME_TOEFL,
                        level = 4
                    ),

                    Category(
                        name = "SAT Basic",
                        date = System.currentTimeMillis() + count--,
                        type = Category.TYPE_FREE_NOTEBOOK,
                        notebookBookNameType = Category.NOTEBOOK_NAME_SAT,
                        level = 1
                    ),
                    Category(
                        name = "SAT Advanced",
                        date = System.currentTimeMillis() + count--,
                        type = Category.TYPE_FREE_NOTEBOOK,
                        notebookBookNameType = Category.NOTEBOOK_NAME_SAT,
                        level = 2
                    ),

                    Category(
                        name = "Irregular verbs",
                        date = System.currentTimeMillis() + count--,
                        type = Category.TYPE_FREE_NOTEBOOK,
                        notebookBookNameType = Category.NOTEBOOK_NAME_IRREGULAR,
                        level = 1
                    )
                ).toMutableList().asReversed()
            }

            val premiumCategory = if (it.isAddPremiumNotebook()) {
                arrayListOf()
            } else {
                val json =
                    context?.assets?.open("premium_notebook/names.json")?.bufferedReader()?.use { it.readText() }
                // The asset must be a JSON array of objects carrying "n_vi", "n_en" and "p" string
                // keys; getString throws if any is absent.
                val jsonArray = JSONArray(json)
                // Time offsets continue from where the default categories stopped
                var count = -defaultCategory.size
                val list = arrayListOf<Category>()
                for (i in 0 until jsonArray.length()) {
                    val jsonObject =
                        jsonArray.getJSONObject(i)
                    list.add(
                        Category(
                            name = jsonObject.getString(if (isVietnamese) "n_vi" else "n_en"),
                            date = System.currentTimeMillis() + count++,
                            type = Category.TYPE_PREMIUM_NOTEBOOK,
                            notebookBookNameType = jsonObject.getString("p")
                        )
                    )
                }
                list
            }

            val all = arrayListOf<Category>()
            all.addAll(defaultCategory)
            all.addAll(premiumCategory)

            // An empty list means both flags were already set, so nothing is inserted and the
            // existing categories are read back as they stand.
            if (all.isEmpty()) {
                return historyDatabase?.handleCategory?.getAllCategoryDirectly() ?: arrayListOf()
            }
            // The flags below are set only after importCategories returns. Both are set together,
            // even when only one of the two lists was built on this run.
            val list = historyDatabase?.handleCategory?.importCategories(all) ?: arrayListOf()
            prefHelper?.setAddDefaultCategory(true)
            prefHelper?.setAddPremiumNotebook(true)
            return list
        }
        // Reached only when prefHelper is null, that is, when no context was supplied.
        return arrayListOf()
    }

    fun execute(categories: ArrayList<Category>) {
        // If the service reports it is already running, the call is ignored, so a second request
        // does not replace the list currently being imported.
        if (ImportNotebookService.isRunning) return
        // The list is handed over through a static setter before the service starts, since the
        // Intent carries no extras.
        ImportNotebookService.setArgument(categories)
        context?.startService(Intent(context, ImportNotebookService::class.java))
    }
}
