/*
 * Robolectric tests of the profile bottom sheet. Each test starts the server state with
 * startServer, registers an account in it through Account, marks the app as signed in with
 * signedIn, and then opens ProfileBSDF through openProfile. Actions go through tap and the dialogs
 * the sheet raises. Where possible, each result is checked in two places: on the server's own
 * account object (name, password, devices), and on the sheet or the profile PrefHelper stores.
 * Results arrive after the tap returns, so each check is a waitUntil poll rather than an immediate
 * assertion.
 */
package ai.dunno.dict.account

import ai.dunno.dict.R
import ai.dunno.dict.dictionary.row
import ai.dunno.dict.dictionary.tap
import ai.dunno.dict.custom.MyRecyclerView
import ai.dunno.dict.fragment.dialog.ProfileBSDF
import ai.dunno.dict.utils.app.PrefHelper
import com.facebook.FacebookSdk
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubserver.Account

@RunWith(RobolectricTestRunner::class)
class ProfileSheetTest {

    private fun openProfile(): ProfileBSDF {
        // The theme is set on the built activity before setup(), so the activity is created with
        // AppTheme. The sheet is returned only once it is resumed, so its binding is ready for the
        // caller.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }
            .setup().get()
        return ProfileBSDF.newInstance().also {
            it.show(activity.supportFragmentManager, "profile")
            waitUntil("the profile sheet") { it.isResumed }
        }
    }

    private fun answerDialog(text: String) {
        // The safe cast keeps the poll false while no framework AlertDialog is the latest one. The
        // same helper answers both the name prompt and the password prompt by filling edt_content
        // and tapping tv_ok.
        waitUntil("the edit dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<TextView>(R.id.edt_content).text = text
        tap(dialog.findViewById<TextView>(R.id.tv_ok))
    }

    @Test
    fun editsNameAndPassword() {
        val state = startServer()
        val user = Account.signUp(state, "Tuan", "tuan@example.org", "oldpass1")
        signedIn("tuan@example.org", "oldpass1")
        val profile = openProfile()
        // The shown name comes from the signed-in account, before any edit.
        assertEquals("Tuan", profile.binding.tvUsername.text.toString())

        // tvEdit is tapped before each change, because the change options are reached through it.
        tap(profile.binding.tvEdit)
        tap(profile.binding.tvChangeName)
        answerDialog("Tuan Anh")
        waitUntil("the new name") { profile.binding.tvUsername.text.toString() == "Tuan Anh" }
        // user is the server's account object, so this shows that the rename reached the server
        // and not only the sheet.
        assertEquals("Tuan Anh", user.name)

        tap(profile.binding.tvEdit)
        tap(profile.binding.tvChangePassword)
        answerDialog("newpass9")
        // The password is never shown on the sheet, so success is judged only on the server's
        // record.
        waitUntil("the new password") { user.password == "newpass9" }
    }

    @Test
    fun signsAnotherDeviceOut() {
        val state = startServer()
        val user = Account.signUp(state, "Linh", "linh@example.org", "linhpass")
        // A second device is added before sign-in. Signing in adds this phone's device id, so the
        // list below holds two rows.
        user.devices.add("tablet-1")
        signedIn("linh@example.org", "linhpass")
        val profile = openProfile()

        tap(profile.binding.tvDeviceManager)
        waitUntil("the device list") { profile.devicesManagerBSDF?.isResumed == true }
        lateinit var list: RecyclerView
        // applyProps hands the inner RecyclerView to the lambda, and lateinit lets the list be
        // assigned inside it.
        profile.devicesManagerBSDF!!.requireView().findViewById<MyRecyclerView>(R.id.rvDevices).applyProps { list = it }
        assertEquals(2, list.adapter!!.itemCount)
        // Rows are picked by their shown device id rather than by position, so the test does not
        // depend on the order in which the two devices are listed.
        val tablet = (0 until 2).map { list.row(it) }.single { it.findViewById<TextView>(R.id.tvDeviceId).text == "tablet-1" }
        tap(tablet.findViewById(R.id.tvSignOut))

        val thisDevice = PrefHelper(profile.requireContext()).getDeviceId()
        // Only this phone's id may remain. It is awaited on the server first, then separately in
        // the profile PrefHelper stores, which can lag behind the server.
        waitUntil("the sign-out") { user.devices == listOf(thisDevice) }
        waitUntil("the stored device list") { PrefHelper(profile.requireContext()).userProfile?.deviceIdList == listOf(thisDevice) }
    }

    @Test
    fun signsOutAfterTheNotebookSync() {
        val state = startServer()
        // WorkManager runs work only in the app's main process (named after the package) and,
        // for the sync's network constraint, on a validated network: Robolectric gives neither
        val app = RuntimeEnvironment.getApplication()
        app.applicationInfo.processName = app.packageName
        val net = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(net).setNetworkCapabilities(net.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        // the sign-out also ends the Facebook session: its SDK is started as the library's init provider would
        FacebookSdk.setApplicationId("1"); FacebookSdk.setClientToken("none"); FacebookSdk.sdkInitialize(app)
        val user = Account.signUp(state, "Minh", "minh@example.org", "minhpass")
        signedIn("minh@example.org", "minhpass")
        val profile = openProfile()

        // tvSignout raises an androidx AlertDialog, unlike the framework dialogs of the edit
        // prompts, hence the different cast type.
        tap(profile.binding.tvSignout)
        waitUntil("the confirmation") { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.isShowing == true }
        tap((ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        // An empty device list shows that the server dropped this phone. The sheet then switches
        // to its signed-out state, with tvSignin visible.
        waitUntil("the sign-out") { user.devices.isEmpty() }
        waitUntil("the signed-out sheet") { profile.binding.tvSignin.visibility == View.VISIBLE }
        // The safe call also passes when the stored profile has been removed entirely rather than
        // only losing its token.
        assertNull(PrefHelper(profile.requireContext()).userProfile?.token)
    }

    @Test
    fun sharesAndRatesTheAppFromTheSettings() {
        // The server is started but no account is signed in, so the settings rows must work
        // without one.
        startServer()
        val profile = openProfile()
        val list = profile.binding.rvSettings
        // This local tap shadows the imported one for positions. It taps the row, waits for a
        // started intent, then consumes it with nextStartedActivity, so the next call sees only
        // its own intent.
        fun tap(position: Int): Intent {
            ai.dunno.dict.dictionary.tap(list.row(position))
            waitUntil("the started intent") { shadowOf(profile.requireActivity()).peekNextStartedActivity() != null }
            return shadowOf(profile.requireActivity()).nextStartedActivity
        }
        // Row 1 starts a chooser whose EXTRA_INTENT holds the ACTION_SEND share intent. Its text
        // must end with the premium package id.
        val share = tap(1).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=ai.dunno.dict.premium"))
        // Row 3 opens the store's details page for the app's own package id.
        val rate = tap(3)
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals("market://details?id=ai.dunno.dict", rate.dataString)
    }
}
