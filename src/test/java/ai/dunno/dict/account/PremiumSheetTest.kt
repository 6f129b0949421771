/*
 * Shows PremiumBSDF full-size in a plain AppCompatActivity with the app theme, with StubServer
 * running. The first case taps the buy button while signed out, accepts the prompt and expects
 * SignInActivity, then signs in and expects no launch and no premium flag. The second picks the
 * "vi" dictionary and expects the bank transfer help to open a view intent.
 */
package ai.dunno.dict.account

import ai.dunno.dict.R
import ai.dunno.dict.dictionary.tap
import ai.dunno.dict.activity.SignInActivity
import ai.dunno.dict.fragment.dialog.PremiumBSDF
import ai.dunno.dict.utils.app.PrefHelper
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.Account

@RunWith(RobolectricTestRunner::class)
class PremiumSheetTest {

    /** A fresh app process: no sheet kept from another test (newInstance hands out the one it keeps). */
    @Before
    fun freshProcess() {
        PremiumBSDF.shared = null
    }

    @Test
    fun buyingNeedsASignInAndNothingIsSold() {
        val state = startServer()
        // The theme is set on the created but not yet set-up activity, so it is in place before
        // the content views are built.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }
            .setup().get()
        val sheet = PremiumBSDF.newInstance().apply { isShowFull = true }
        sheet.show(activity.supportFragmentManager, "premium")
        // isResumed comes after the sheet's view exists, so requireView below does not throw.
        waitUntil("the premium sheet") { sheet.isResumed }
        // no Play Store here: the packages keep their placeholder prices
        assertEquals(activity.getString(R.string.dot3), sheet.requireView().findViewById<TextView>(R.id.tv_price_premium).text.toString())

        tap(sheet.requireView().findViewById(R.id.premium))
        waitUntil("the sign-in prompt") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        tap(prompt.getButton(DialogInterface.BUTTON_POSITIVE))
        waitUntil("the sign-in screen") { shadowOf(activity).peekNextStartedActivity() != null }
        // nextStartedActivity also takes the intent off the queue, so the null check below sees
        // only what starts after this point.
        assertEquals(SignInActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        Account.signUp(state, "Quan", "quan@example.org", "quanpass")
        signedIn("quan@example.org", "quanpass")
        tap(sheet.requireView().findViewById(R.id.premium))
        // A null here means the signed-in tap launched nothing, neither sign-in nor anything else.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertFalse(PrefHelper(activity).userProfile!!.isSuperr)
    }

    @Test
    fun bankTransferContactOpensTheUpgradeGuide() {
        startServer()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }
            .setup().get()
        // the bank transfer is offered with the Vietnamese dictionary
        PrefHelper(activity).setDBLanguage("vi")
        val sheet = PremiumBSDF.newInstance().apply { isShowFull = true }
        sheet.show(activity.supportFragmentManager, "premium")
        waitUntil("the premium sheet") { sheet.isResumed }
        tap(sheet.requireView().findViewById(R.id.tvBanking))
        // The help link lives in the dialog the banking option opens, found as the latest dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvHelp))
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
    }
}
