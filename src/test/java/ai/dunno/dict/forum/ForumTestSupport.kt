/*
 * Helpers for the forum tests. `signUp` starts the stub server, seeds the preferences the app
 * reads at first start, registers through `UserViewModel` and then waits until the profile
 * arrives. `showForum` hosts `ForumFragment` in a bare activity. `waitFor` alternates between
 * running the main looper and sleeping in real time, so that replies from background threads can
 * land. `texts`, `find` and `findIn` walk the view tree and the nested fragment managers to read
 * what is on screen.
 */
package ai.dunno.dict.forum

import ai.dunno.dict.fragment.ForumFragment
import ai.dunno.dict.model.UserProfile
import ai.dunno.dict.utils.app.PrefHelper
import ai.dunno.dict.viewmodel.UserViewModel
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Signs `name` up through the app's sign-up (UserViewModel.register, as SignInActivity calls it): PrefHelper then holds the new profile. */
fun signUp(name: String): UserProfile {
    StubServer.start()
    val pref = PrefHelper(RuntimeEnvironment.getApplication())
    pref.dbLanguage = "en"
    pref.screenHeight = 800 // stored at the first start; the post sheet takes this height
    val model = UserViewModel(RuntimeEnvironment.getApplication())
    // A nanosecond suffix gives every call a new address, so signing up the same name twice does
    // not reuse an email.
    model.register(name, "$name.${System.nanoTime()}@example.org", "secret1")
    // The live data is set when the registration reply has been handled on the main looper, which
    // `waitFor` keeps running.
    waitFor("the sign-up of $name") { model.userProfileLiveData.value != null }
    // `!!` throws if the sign-up finished without PrefHelper holding a profile.
    return pref.userProfile!!
}

/** The Community tab in a plain activity, as MainActivity hosts it. */
fun showForum(): AppCompatActivity {
    val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    activity.supportFragmentManager.beginTransaction()
        .add(android.R.id.content, ForumFragment.newInstance(null, null)).commitNow()
    shadowOf(Looper.getMainLooper()).idle() // laid out, so that its controls can be tapped
    return activity
}

/** Lets the main looper and the network run until `done` holds (at most about 20 s). */
fun waitFor(what: String, done: () -> Boolean) {
    // Each round moves the looper clock 100 ms ahead and sleeps 50 ms of real time: 400 rounds
    // give 40 s of looper time and about 20 s of real waiting.
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (done()) return
        Thread.sleep(50)
    }
    // A last check after the final round, failing with the description if `done` still does not
    // hold.
    assertTrue("timed out waiting for $what", done())
}

/** Every text shown under `view`. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The first fragment of type T shown anywhere in the activity. */
inline fun <reified T : Fragment> AppCompatActivity.find(): T? = T::class.java.cast(findIn(supportFragmentManager, T::class.java))

/**
 * The search is depth-first in order: the first fragment is tested, then its children, before the
 * second fragment. So with [A(child X), B] and type X, X is returned even if B also matches.
 */
fun findIn(fm: FragmentManager, type: Class<*>): Fragment? =
    fm.fragments.firstNotNullOfOrNull { if (type.isInstance(it)) it else findIn(it.childFragmentManager, type) }
