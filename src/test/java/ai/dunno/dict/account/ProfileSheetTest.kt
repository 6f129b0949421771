package ai.dunno.dict.account

import ai.dunno.dict.R
import ai.dunno.dict.custom.MyRecyclerView
import ai.dunno.dict.fragment.dialog.ProfileBSDF
import ai.dunno.dict.utils.app.PrefHelper
import android.app.AlertDialog
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.Account

@RunWith(RobolectricTestRunner::class)
class ProfileSheetTest {

    private fun openProfile(): ProfileBSDF {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }
            .setup().get()
        return ProfileBSDF.newInstance().also {
            it.show(activity.supportFragmentManager, "profile")
            waitUntil("the profile sheet") { it.isResumed }
        }
    }

    private fun answerDialog(text: String) {
        waitUntil("the edit dialog") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<TextView>(R.id.edt_content).text = text
        dialog.findViewById<TextView>(R.id.tv_ok).performClick()
    }

    @Test
    fun editsNameAndPassword() {
        val state = startServer()
        val user = Account.signUp(state, "Tuan", "tuan@example.org", "oldpass1")
        signedIn("tuan@example.org", "oldpass1")
        val profile = openProfile()
        assertEquals("Tuan", profile.binding.tvUsername.text.toString())

        profile.binding.tvChangeName.performClick()
        answerDialog("Tuan Anh")
        waitUntil("the new name") { profile.binding.tvUsername.text.toString() == "Tuan Anh" }
        assertEquals("Tuan Anh", user.name)

        profile.binding.tvChangePassword.performClick()
        answerDialog("newpass9")
        waitUntil("the new password") { user.password == "newpass9" }
    }

    @Test
    fun signsAnotherDeviceOut() {
        val state = startServer()
        val user = Account.signUp(state, "Linh", "linh@example.org", "linhpass")
        user.devices.add("tablet-1")
        signedIn("linh@example.org", "linhpass")
        val profile = openProfile()

        profile.binding.tvDeviceManager.performClick()
        waitUntil("the device list") { profile.devicesManagerBSDF?.isResumed == true }
        lateinit var list: RecyclerView
        profile.devicesManagerBSDF!!.requireView().findViewById<MyRecyclerView>(R.id.rvDevices).applyProps { list = it }
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        assertEquals(2, adapter.itemCount)
        val rows = (0 until adapter.itemCount).map { i ->
            adapter.createViewHolder(list, adapter.getItemViewType(i)).also { adapter.bindViewHolder(it, i) }.itemView
        }
        val tablet = rows.single { it.findViewById<TextView>(R.id.tvDeviceId).text == "tablet-1" }
        tablet.findViewById<TextView>(R.id.tvSignOut).performClick()

        val thisDevice = PrefHelper(profile.requireContext()).getDeviceId()
        waitUntil("the sign-out") { user.devices == listOf(thisDevice) }
        waitUntil("the stored device list") { PrefHelper(profile.requireContext()).userProfile?.deviceIdList == listOf(thisDevice) }
    }
}
