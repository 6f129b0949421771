package ai.dunno.dict.notebook

import ai.dunno.dict.R
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.exams.list
import ai.dunno.dict.exams.rowAt
import ai.dunno.dict.fragment.NotebookFragment
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The Notebook tab (hosted as MainActivity hosts its tabs) lists my notebooks, creates one from the "+" dialog, searches them and deletes one in edit mode. */
@RunWith(RobolectricTestRunner::class)
class NotebookFragmentTest {
    private val db = HistorySQLiteDB.getInstance(RuntimeEnvironment.getApplication())

    @Test
    fun listsCreatesSearchesAndDeletesNotebooks() {
        val stamp = System.nanoTime()
        var created = false
        db.handleCategory.insertCategories("zoo $stamp", { created = true }, { created = true })
        waitFor { created }

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = NotebookFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { fragment.ownerCategoryAdapter?.dataList?.any { it.name == "zoo $stamp" } == true }

        fragment.requireView().findViewById<android.view.View>(R.id.tv_add_notebook).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edt_content).setText("farm $stamp")
        dialog.findViewById<android.view.View>(R.id.tv_ok).performClick()
        waitFor { db.handleCategory.getCategoryByName("farm $stamp") != null }
        assertNotNull(db.handleCategory.getAllCategoryDirectly(0).firstOrNull { it.name == "farm $stamp" })
        waitFor { fragment.ownerCategoryAdapter!!.dataList.any { it.name == "farm $stamp" } }

        // search
        fragment.requireView().findViewById<androidx.appcompat.widget.SearchView>(R.id.searchViewNotebook).setQuery("ZOO $stamp", false)
        waitFor { fragment.ownerCategoryAdapter!!.dataList.map { it.name } == listOf("zoo $stamp") }

        // delete in edit mode, confirmed
        fragment.requireView().findViewById<android.view.View>(R.id.tv_edit_notebook).performClick()
        val owner = fragment.requireView().findViewById<android.view.View>(R.id.rvOwner).list()
        waitFor { owner.rowAt(0).findViewById<android.view.View>(R.id.card_delete).visibility == android.view.View.VISIBLE }
        owner.rowAt(0).findViewById<android.view.View>(R.id.card_delete).performClick()
        waitFor { ShadowDialog.getLatestDialog() is androidx.appcompat.app.AlertDialog }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { fragment.ownerCategoryAdapter!!.dataList.none { it.name == "zoo $stamp" } }
        assertTrue(db.handleCategory.getAllCategoryDirectly().none { it.name == "zoo $stamp" })
    }
}
