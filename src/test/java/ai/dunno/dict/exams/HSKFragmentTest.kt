/*
 * Hosts HSKFragment in a bare AppCompatActivity and checks its package list. It covers the
 * packages of two levels, filtering by name, and recovery after the exam server first fails. Each
 * test signs in a new user, and commitNow makes the fragment's view exist before the list is
 * looked up.
 */
package ai.dunno.dict.exams

import ai.dunno.dict.R
import ai.dunno.dict.fragment.hsk.HSKFragment
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 1: the exam tab lists the packages of the chosen level. */
@RunWith(RobolectricTestRunner::class)
class HSKFragmentTest {
    @Test
    fun listsThePackagesOfTheChosenLevel() {
        signIn("browser")
        // the levels other than TOEIC are the Vietnamese dictionary's
        ai.dunno.dict.utils.app.PrefHelper(org.robolectric.RuntimeEnvironment.getApplication()).setDBLanguage("vi")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = HSKFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val exams = fragment.requireView().findViewById<android.view.View>(R.id.rvExam).list()
        // A row's name view shows the package name, with Free or Premium on a second line.
        fun name(position: Int) = exams.rowAt(position).findViewById<TextView>(R.id.tvHSKName).text.toString()

        waitUntil("the TOEIC packages") { exams.adapter?.itemCount == 3 }
        assertEquals("TOEIC Test 1\nFree", name(0))

        val tabs = fragment.requireView().findViewById<android.view.View>(R.id.rvTabs).list()
        // Tab 1 is the second level, and tapping its title reloads the list.
        tap(tabs.rowAt(1).findViewById(R.id.tvTitleTab))
        // The count may stay at three after the switch, so the wait watches the first row's name
        // instead.
        waitUntil("the THPT packages") { name(0).startsWith("THPT Test 1") }
        assertEquals("THPT Test 3\nPremium", name(2))
    }

    @Test
    fun searchFindsPackagesByName() {
        signIn("seeker")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = HSKFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val exams = fragment.requireView().findViewById<android.view.View>(R.id.rvExam).list()
        waitUntil("the packages") { exams.adapter?.itemCount == 3 }

        tap(fragment.requireView().findViewById(R.id.imgSearch))
        // The query is set without submitting, and the list must narrow to the one package whose
        // name holds test 2.
        fragment.requireView().findViewById<androidx.appcompat.widget.SearchView>(R.id.searchViewHSK).setQuery("test 2", false)
        waitUntil("the search") { exams.adapter?.itemCount == 1 }
        assertEquals("TOEIC Test 2\nFree", exams.rowAt(0).findViewById<TextView>(R.id.tvHSKName).text.toString())
    }

    @Test
    fun retryListsThePackagesOnceTheServerAnswers() {
        val server = signIn("patient")
        // Set before the fragment is added, so its first load fails.
        server.state.examServerDown = true
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = HSKFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val retry = fragment.requireView().findViewById<TextView>(R.id.tvPlaceHolderAction)
        waitUntil("the empty list") { retry.isShown }
        // The placeholder shows the no-data text while the retry action is visible.
        assertEquals(activity.getString(R.string.no_data), fragment.requireView().findViewById<TextView>(R.id.tvPlaceHolder).text.toString())

        server.state.examServerDown = false
        // With the server answering again, a single retry must show the list with all three
        // packages.
        tap(retry)
        val exams = fragment.requireView().findViewById<android.view.View>(R.id.rvExam).list()
        waitUntil("the packages") { exams.isShown && exams.adapter?.itemCount == 3 }
    }
}
