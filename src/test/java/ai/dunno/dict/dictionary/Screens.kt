/*
 * Shared helpers for the word-screen tests: opening DetailActivity on a word, polling while the
 * main looper runs, collecting visible texts, tapping as a user would, and laying out lists so
 * their rows are bound. Tests chain them: wordScreen, then waitUntil on shownTexts, then tap on a
 * view or on a RecyclerView.row.
 */
package ai.dunno.dict.dictionary

import ai.dunno.dict.activity.DetailActivity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

/** Runs the main looper until the condition holds (background work included), or fails after 30 s. */
fun waitUntil(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30000
    // The condition is checked before any sleep, so one that already holds returns at once. Each
    // failed check sleeps 20 ms, then runs what background threads posted to the main looper.
    while (!condition()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(20)
        ShadowLooper.idleMainLooper()
    }
}

/** DetailActivity opened on a word (QUERY) at a page (PAGE), as the app opens it. */
fun wordScreen(query: String, page: Int = 0): DetailActivity = Robolectric.buildActivity(DetailActivity::class.java,
    Intent(RuntimeEnvironment.getApplication(), DetailActivity::class.java).putExtra("QUERY", query).putExtra("PAGE", page)).setup().get()

/** Every text shown under a view. */
fun shownTexts(view: View): List<String> = when {
    // Only a view's own visibility is tested, but an invisible or gone view cuts off its whole
    // subtree. Children are read in index order, so the list follows the layout order.
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Taps a view as a user does, and runs the tap animation (AnimationHelper.scaleAnimation) to its end.
 * Fails when a user could not see the view: not shown, no width or height, or an image with no image.
 */
fun tap(view: View) {
    // Views with no id or no resource name fall back to their toString in the failure messages.
    val name = runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.toString())
    check(view.isShown) { "$name is not shown" }
    check(view.width > 0 && view.height > 0) { "$name is ${view.width}x${view.height}" }
    check(view !is ImageView || view.drawable != null) { "$name shows no image" }
    view.performClick()
    // The looper clock moves on one second, so the tap animation and anything posted after the
    // click run before the test goes on.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
}

/** The row at a position of a list, scrolled to and laid out. */
fun RecyclerView.row(position: Int): View {
    scrollToPosition(position)
    // measure(0, 0) passes unspecified sizes, and the layout then gives a 1000 by 8000 frame so
    // that rows up to the position get bound.
    measure(0, 0)
    layout(0, 0, 1000, 8000)
    // Throws if no row was bound at that position after the layout.
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** Every text of a list's rows, the list laid out tall enough to hold them. */
fun listedTexts(list: RecyclerView): List<String> {
    list.measure(0, 0)
    // Uses the same frame as row, so every row that fits in 8000 pixels is bound before its text
    // is read.
    list.layout(0, 0, 1000, 8000)
    return shownTexts(list)
}
