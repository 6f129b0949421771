/*
 * Walks the app's start-up screens under Robolectric. Each activity is built from the intent that
 * started it, given time on the main looper, and its visible texts printed. The next activity is
 * the first started intent that names a class, and the walk stops when there is none or after five
 * screens.
 */
package ai.dunno.dict

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer

/**
 * Not a test: the README's start command. It does the host's part only: starts the stand-in
 * server, launches the activity that the package manager gives for the launcher, follows the activities that the app
 * starts, and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class LauncherRun {
    @Test
    fun start() {
        StubServer.start()
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var hops = 0
        // hops++ compares before it increments, so at most five activities are built; on the sixth
        // pass hops is 5 and the loop ends.
        while (intent != null && hops++ < 5) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            // Twenty rounds of idling plus 100 ms sleeps, about two seconds, let background work
            // post its results before the screen is read.
            repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(100) }
            println("== ${cls.simpleName}")
            printTexts(activity.window.decorView)
            // The permission request's intent has no component: the host answers it, not the app.
            intent = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component != null }
        }
    }

    private fun printTexts(view: View) {
        // A hidden view's whole subtree is skipped, even texts that are themselves visible.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
