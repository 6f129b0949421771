package ai.dunno.dict.notebook

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper, 50 ms of its clock at a time, until the check holds, or fails after 15 s (for loaded machines). */
fun waitFor(check: () -> Boolean) {
    val end = System.currentTimeMillis() + 15000
    while (!check()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
}

/** The first view under a view, itself included, that passes the test. */
fun findView(view: View, test: (View) -> Boolean): View? {
    if (test(view)) return view
    if (view is ViewGroup) for (i in 0 until view.childCount) findView(view.getChildAt(i), test)?.let { return it }
    return null
}
