/*
 * Opens MainActivity on the installed dictionary, puts plain text on the clipboard and expects a
 * dialog offering it for lookup. Accepting the dialog must start DetailActivity with the copied
 * text in its QUERY extra.
 */
package ai.dunno.dict.dictionary

import ai.dunno.dict.activity.DetailActivity
import ai.dunno.dict.activity.MainActivity
import ai.dunno.dict.utils.app.PrefHelper
import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Job 9: text copied while the dictionary tab is open is offered for lookup and opens its entry. */
@RunWith(RobolectricTestRunner::class)
class ClipboardLookupTest {

    @Test
    fun copiedTextIsLookedUp() {
        val app = RuntimeEnvironment.getApplication()
        DictionaryData.install(app)
        // The tip setting is turned on before MainActivity is built, so the main screen is created
        // with it enabled.
        PrefHelper(app).setShowTipMain(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        app.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("", "travel"))
        waitUntil("the copy tip") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The main looper is advanced 100 ms after the dialog appears, before its positive button
        // is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))

        var detail: android.content.Intent? = null
        waitUntil("the entry opened") {
            // nextStartedActivity consumes each intent it returns, so the last non-null one is
            // kept across polls. Any other activity started first is passed over until
            // DetailActivity comes.
            detail = shadowOf(main).nextStartedActivity ?: detail
            detail?.component?.className == DetailActivity::class.java.name
        }
        assertEquals("travel", detail!!.getStringExtra("QUERY"))
    }
}
