package ai.dunno.dict.notebook

import ai.dunno.dict.R
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.dictionary.tap
import ai.dunno.dict.exams.list
import ai.dunno.dict.fragment.NotebookFragment
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The Notebook tab (hosted as MainActivity hosts its tabs) lists my notebooks, creates one from the "+" dialog, searches them and deletes one in edit mode. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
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

        tap(fragment.requireView().findViewById(R.id.tv_add_notebook))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edt_content).setText("farm $stamp")
        tap(dialog.findViewById(R.id.tv_ok))
        waitFor { db.handleCategory.getCategoryByName("farm $stamp") != null }
        assertNotNull(db.handleCategory.getAllCategoryDirectly(0).firstOrNull { it.name == "farm $stamp" })

        // search
        tap(fragment.requireView().findViewById(R.id.imgSearch))
        val ownerHolder = fragment.requireView().findViewById<android.view.View>(R.id.rvOwner).findViewById<android.view.View>(R.id.place_holder)
        fragment.requireView().findViewById<androidx.appcompat.widget.SearchView>(R.id.searchViewNotebook).setQuery("no such $stamp", false)
        waitFor { ownerHolder.isShown }
        assertEquals("No result", ownerHolder.findViewById<android.widget.TextView>(R.id.tv_place_holder).text.toString())
        fragment.requireView().findViewById<androidx.appcompat.widget.SearchView>(R.id.searchViewNotebook).setQuery("", false)
        waitFor { !ownerHolder.isShown } // cleared: the rows come back without the "No result" left over
        fragment.requireView().findViewById<androidx.appcompat.widget.SearchView>(R.id.searchViewNotebook).setQuery("ZOO $stamp", false)
        waitFor { fragment.ownerCategoryAdapter!!.dataList.map { it.name } == listOf("zoo $stamp") }

        // delete in edit mode, confirmed
        tap(fragment.requireView().findViewById(R.id.tv_edit_notebook))
        val owner = fragment.requireView().findViewById<android.view.View>(R.id.rvOwner).list()
        waitFor { owner.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<android.view.View>(R.id.card_delete)?.isShown == true }
        tap(owner.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.card_delete))
        waitFor { ShadowDialog.getLatestDialog() is androidx.appcompat.app.AlertDialog }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { fragment.ownerCategoryAdapter!!.dataList.none { it.name == "zoo $stamp" } }
        assertTrue(db.handleCategory.getAllCategoryDirectly().none { it.name == "zoo $stamp" })
    }
}
