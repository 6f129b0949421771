package ai.dunno.dict.dictionary

import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.fragment.NotebookFragment
import ai.dunno.dict.utils.async.ImportNotebookService
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 11: the TOEIC 350 word list is added as a notebook holding its words that the dictionary has. */
@RunWith(RobolectricTestRunner::class)
class WordListTest {

    @Test
    fun importAWordListAsANotebook() {
        val app = RuntimeEnvironment.getApplication()
        DictionaryData.install(app)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val notebooks = NotebookFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, notebooks).commitNow()
        waitUntil("the free word lists") { notebooks.freeCategoryAdapter?.dataList?.any { it.name == "TOEIC 350" } == true }

        notebooks.importClickCallback(notebooks.freeCategoryAdapter!!.dataList.first { it.name == "TOEIC 350" })
        val service = Robolectric.buildService(ImportNotebookService::class.java, shadowOf(app).nextStartedService).create()
        waitUntil("the import") { shadowOf(service.get()).isStoppedBySelf }
        service.destroy()

        val db = HistorySQLiteDB.getInstance(app)
        val list = db.handleCategory.getCategoryByName("TOEIC 350")!!
        assertEquals(listOf("book", "meeting"),
            db.handleEntry.getEntryBySimpleListSync(list.entriesSimpleObjectList, 100).map { it.word }.sorted())
    }
}
