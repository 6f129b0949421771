package ai.dunno.dict.notebook

import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.dictionary.DictionaryData
import ai.dunno.dict.dictionary.waitUntil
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

/** A premium notebook of the Notebook tab ("Ẩm thực") is filled with its words, meanings and pronunciations. */
@RunWith(RobolectricTestRunner::class)
class PremiumNotebookTest {

    @Test
    fun premiumNotebookHoldsItsWords() {
        val app = RuntimeEnvironment.getApplication()
        DictionaryData.install(app)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val notebooks = NotebookFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, notebooks).commitNow()
        waitUntil("the premium notebooks") { notebooks.premiumCategoryAdapter?.dataList?.any { it.name == "Ẩm thực" } == true }

        notebooks.importClickCallback(notebooks.premiumCategoryAdapter!!.dataList.first { it.name == "Ẩm thực" })
        val service = Robolectric.buildService(ImportNotebookService::class.java, shadowOf(app).nextStartedService).create()
        waitUntil("the import") { shadowOf(service.get()).isStoppedBySelf }
        service.destroy()

        val db = HistorySQLiteDB.getInstance(app)
        val food = db.handleCategory.getCategoryByName("Ẩm thực")!!
        val entries = db.handleEntry.getEntryBySimpleListSync(food.entriesSimpleObjectList, 100)
        assertEquals(listOf("apple", "bread", "coffee", "water"), entries.map { it.word }.sorted())
        val bread = entries.first { it.word == "bread" }
        assertEquals("bánh mì" to "/bred/", bread.mean to bread.pronounce)
    }
}
