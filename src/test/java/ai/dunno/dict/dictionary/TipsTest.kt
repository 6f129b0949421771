/*
 * Steps through the tips on the home screen's word tab and opens the full list. The page counter
 * reads as position slash count. Next moves to 2 with a new title, and Previous returns to 1 with
 * the first title. Tapping the title opens TipsBSDF as a child of the word fragment, and its close
 * button dismisses it.
 */
package ai.dunno.dict.dictionary

import ai.dunno.dict.R
import ai.dunno.dict.activity.MainActivity
import ai.dunno.dict.fragment.dialog.TipsBSDF
import ai.dunno.dict.utils.app.PrefHelper
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The learning tips on Home: Next and Previous step through them, and the tip's title opens them all. */
@RunWith(RobolectricTestRunner::class)
class TipsTest {

    @Test
    fun stepThroughTheTips() {
        val app = RuntimeEnvironment.getApplication()
        DictionaryData.install(app)
        // The tips are turned on before MainActivity opens, so the word tab shows them.
        PrefHelper(app).setShowTipMain(true)
        val words = Robolectric.buildActivity(MainActivity::class.java).setup().get().homeFragment!!.tuVungFragment
        val view = words.requireView()
        waitUntil("the tips' controls") { view.findViewById<TextView>(R.id.tvTipsNext).isShown }
        val title = view.findViewById<TextView>(R.id.tvTipsTitle)
        val page = view.findViewById<TextView>(R.id.tvTipsPage)
        val first = title.text.toString()
        // The count is the part after the slash, reused to build the expected counters.
        val count = page.text.split("/")[1]

        tap(view.findViewById(R.id.tvTipsNext))
        assertEquals("2/$count", page.text.toString())
        assertNotEquals(first, title.text.toString())
        tap(view.findViewById(R.id.tvTipsPrev))
        // Page and title are compared together, so a failure shows both.
        assertEquals(listOf("1/$count", first), listOf(page.text.toString(), title.text.toString()))

        tap(title)
        val sheet = words.childFragmentManager.fragments.filterIsInstance<TipsBSDF>().single()
        waitUntil("all the tips") { sheet.view != null }
        tap(sheet.requireView().findViewById(R.id.iv_close))
        waitUntil("the tips closed") { sheet.dialog?.isShowing != true }
    }
}
