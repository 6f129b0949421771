/*
 * Robolectric tests of NotebookFragment hosted in a bare AppCompatActivity with commitNow.
 * Notebooks are seeded through the shared HistorySQLiteDB. The tests then drive taps, SearchView
 * queries and the dialogs caught by ShadowDialog, and check both ownerCategoryAdapter.dataList and
 * the database. showTab bundles seeding and hosting and returns only once every given name is
 * listed. Names carry a nanoTime stamp so leftovers from other tests don't match.
 */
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
        // Both callbacks set the flag, so the wait ends on success or failure alike.
        db.handleCategory.insertCategories("zoo $stamp", { created = true }, { created = true })
        waitFor { created }

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = NotebookFragment()
        // commitNow makes the fragment's view exist before requireView is called below.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { fragment.ownerCategoryAdapter?.dataList?.any { it.name == "zoo $stamp" } == true }

        tap(fragment.requireView().findViewById(R.id.tv_add_notebook))
        // The dialog is taken right after the tap on tv_add_notebook, so the latest dialog is the
        // one that tap opened.
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edt_content).setText("farm $stamp")
        tap(dialog.findViewById(R.id.tv_ok))
        waitFor { db.handleCategory.getCategoryByName("farm $stamp") != null }
        // Checks the new notebook a second way, through the full category list.
        assertNotNull(db.handleCategory.getAllCategoryDirectly(0).firstOrNull { it.name == "farm $stamp" })
        waitFor { fragment.ownerCategoryAdapter!!.dataList.any { it.name == "farm $stamp" } }

        // search
        tap(fragment.requireView().findViewById(R.id.imgSearch))
        // The placeholder lives inside the rvOwner section, so it reports on the self-created list
        // only.
        val ownerHolder = fragment.requireView().findViewById<android.view.View>(R.id.rvOwner).findViewById<android.view.View>(R.id.place_holder)
        fragment.requireView().findViewById<androidx.appcompat.widget.SearchView>(R.id.searchViewNotebook).setQuery("no such $stamp", false)
        waitFor { ownerHolder.isShown }
        assertEquals("No result", ownerHolder.findViewById<android.widget.TextView>(R.id.tv_place_holder).text.toString())
        fragment.requireView().findViewById<androidx.appcompat.widget.SearchView>(R.id.searchViewNotebook).setQuery("", false)
        waitFor { !ownerHolder.isShown } // cleared: the rows come back without the "No result" left over
        // The upper-case query still matches the lower-case "zoo" name, so the search ignores
        // case. The result must be exactly that one notebook.
        fragment.requireView().findViewById<androidx.appcompat.widget.SearchView>(R.id.searchViewNotebook).setQuery("ZOO $stamp", false)
        waitFor { fragment.ownerCategoryAdapter!!.dataList.map { it.name } == listOf("zoo $stamp") }

        // delete in edit mode, confirmed
        tap(fragment.requireView().findViewById(R.id.tv_edit_notebook))
        val owner = fragment.requireView().findViewById<android.view.View>(R.id.rvOwner).list()
        // The "ZOO" query is still set, so position 0 is the "zoo" notebook, which is the one that
        // gets deleted.
        waitFor { owner.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<android.view.View>(R.id.card_delete)?.isShown == true }
        tap(owner.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.card_delete))
        // Deleting asks for confirmation in an AlertDialog, and the positive button confirms it.
        waitFor { ShadowDialog.getLatestDialog() is androidx.appcompat.app.AlertDialog }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { fragment.ownerCategoryAdapter!!.dataList.none { it.name == "zoo $stamp" } }
        // The notebook must be gone from the database as well as from the adapter.
        assertTrue(db.handleCategory.getAllCategoryDirectly().none { it.name == "zoo $stamp" })
    }
    /** A pushed notebook that is not the expected JSON imports nothing, and the tab still lists my notebooks. */
    @Test
    fun aMalformedPushedNotebookStillListsMine() {
        val name = "kept ${System.nanoTime()}"
        var created = false
        db.handleCategory.insertCategories(name, { created = true }, { created = true })
        waitFor { created }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The JSON lacks the expected notebook fields. The test only requires that the tab still
        // loads and lists the notebook seeded just before.
        val fragment = NotebookFragment.newInstance("{\"n\": \"pushed\"}")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitFor { fragment.ownerCategoryAdapter?.dataList?.any { it.name == name } == true }
    }

    private fun showTab(vararg names: String): NotebookFragment {
        for (name in names) {
            var created = false
            db.handleCategory.insertCategories(name, { created = true }, { created = true })
            waitFor { created }
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = NotebookFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // containsAll because notebooks from other tests may also be listed.
        waitFor { fragment.ownerCategoryAdapter?.dataList?.map { it.name }?.containsAll(names.toList()) == true }
        return fragment
    }

    @Test
    fun renamesANotebookInEditMode() {
        val stamp = System.nanoTime()
        val fragment = showTab("aa $stamp")
        tap(fragment.requireView().findViewById(R.id.tv_edit_notebook))
        val owner = fragment.requireView().findViewById<android.view.View>(R.id.rvOwner).list()
        val position = fragment.ownerCategoryAdapter!!.dataList.indexOfFirst { it.name == "aa $stamp" }
        // A row is bound only once it is laid out on screen. The position is therefore taken from
        // the adapter and scrolled to before findViewHolderForAdapterPosition is used.
        owner.scrollToPosition(position)
        waitFor { owner.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<android.view.View>(R.id.card_edit)?.isShown == true }
        tap(owner.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.card_edit))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.edt_content).setText("bb $stamp")
        tap(dialog.findViewById(R.id.tv_ok))
        waitFor { db.handleCategory.getCategoryByName("bb $stamp") != null }
        // After the rename the old name must no longer exist, so the row was renamed rather than
        // copied.
        assertTrue(db.handleCategory.getAllCategoryDirectly().none { it.name == "aa $stamp" })
    }

    @Test
    fun seeMoreListsAWholeSectionAndBackReturns() {
        val stamp = System.nanoTime()
        val fragment = showTab("s1 $stamp", "s2 $stamp", "s3 $stamp", "s4 $stamp")
        val view = fragment.requireView()
        tap(view.findViewById(R.id.tvSeeMoreOwner))
        val all = view.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_fragment_notebooks)
        // The full-section list must hold every notebook of the owner adapter, not only the rows
        // shown in the section preview.
        waitFor { all.isShown && (all.adapter?.itemCount ?: 0) == fragment.ownerCategoryAdapter!!.dataList.size }
        assertEquals("Self created", view.findViewById<android.widget.TextView>(R.id.tv_bs_label).text.toString())
        tap(view.findViewById(R.id.iv_back_notebook))
        // Back hides the full list and shows the sv_notebooks view again.
        waitFor { !all.isShown && view.findViewById<android.view.View>(R.id.sv_notebooks).isShown }
    }
    @Test
    fun syncButtonSchedulesTheNotebookSync() {
        val app = RuntimeEnvironment.getApplication()
        // a WorkManager of this test's application (an earlier test's one stays in the static field otherwise)
        androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        // Initializes WorkManager with a default configuration against this test's application.
        androidx.work.WorkManager.initialize(app, androidx.work.Configuration.Builder().build())
        val stamp = System.nanoTime()
        // A user profile with an id and remember_token is stored before the tab is created.
        ai.dunno.dict.utils.app.PrefHelper(app).userProfile =
            ai.dunno.dict.model.UserProfile.create("""{"id":5,"remember_token":"token-$stamp","name":"Lan"}""")
        val fragment = showTab("travel $stamp")
        tap(fragment.requireView().findViewById(R.id.tv_cloud_sync))
        // SyncNoteWorker itself is NotebookSyncTest's
        val work = androidx.work.WorkManager.getInstance(app).getWorkInfosForUniqueWork("SYNC_NOTES").get().single()
        // Any of the three states passes, since the work may already have run by the time it is
        // read. The state text is the failure message.
        assertTrue(work.state.toString(), work.state in setOf(androidx.work.WorkInfo.State.ENQUEUED, androidx.work.WorkInfo.State.RUNNING, androidx.work.WorkInfo.State.SUCCEEDED))
    }
}
