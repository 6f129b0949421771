/*
 * Drives SignInActivity, opened in sign-up or sign-in mode through the TYPE extra, against the
 * server state from startServer. Forms are filled through the activity's binding and submitted
 * with tap. The sign-up and sign-in tests wait for the activity to finish, which marks success.
 * They then compare the server's account from Account.userForEmail with what PrefHelper stored:
 * the token, the isSuperr flag and the device list. The reset test instead waits for a message in
 * the window and counts the server's reset requests.
 */
package ai.dunno.dict.account

import ai.dunno.dict.R
import ai.dunno.dict.dictionary.tap
import ai.dunno.dict.activity.SignInActivity
import ai.dunno.dict.utils.app.PrefHelper
import android.content.Intent
import android.widget.TextView
import android.app.AlertDialog
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.Account

@RunWith(RobolectricTestRunner::class)
class SignInActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so its binding is usable as
     * soon as it is returned.
     */
    private fun open(type: Int) = Robolectric.buildActivity(
        SignInActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SignInActivity::class.java).putExtra("TYPE", type)
    ).setup().get()

    @Test
    fun signUpCreatesTheAccountAndSignsIn() {
        val state = startServer()
        val activity = open(SignInActivity.TYPE_SIGNUP)
        with(activity.binding) {
            edtSignupName.setText("Mai")
            edtSignupEmail.setText("mai@example.org")
            edtSignupPassword.setText("secret1")
            edtSignupConfirmPassword.setText("secret1")
            // The checkbox is ticked before btnSignUp is tapped, so the form is submitted with it
            // checked.
            tap(checkbox)
            tap(btnSignUp)
        }
        waitUntil("sign-up") { activity.isFinishing }
        val user = Account.userForEmail(state, "mai@example.org")
        assertEquals("Mai", user.name)
        val profile = PrefHelper(activity).userProfile!!
        assertEquals(user.token, profile.token)
        // A newly created account is stored with isSuperr false.
        assertEquals(false, profile.isSuperr)
    }

    @Test
    fun signInRefusesAWrongPasswordThenSignsIn() {
        val state = startServer()
        Account.signUp(state, "Lan", "lan@example.org", "letmein")
        val activity = open(SignInActivity.TYPE_SIGNIN)
        val wrong = activity.getString(R.string.incorrect_email_or_password)
        activity.binding.edtEmail.setText("lan@example.org")
        activity.binding.edtPassword.setText("letmeout")
        tap(activity.binding.btnSignIn)
        // showsText searches the window's views for the refusal text. After the refusal, no token
        // may be stored.
        waitUntil("the refusal") { showsText(activity.window.decorView, wrong) }
        assertTrue(PrefHelper(activity).userProfile?.token.isNullOrEmpty())

        activity.binding.edtPassword.setText("letmein")
        tap(activity.binding.btnSignIn)
        waitUntil("sign-in") { activity.isFinishing }
        val user = Account.userForEmail(state, "lan@example.org")
        assertEquals(user.token, PrefHelper(activity).userProfile?.token)
        // After sign-in, this phone's device id is the account's only device.
        assertEquals(listOf(PrefHelper(activity).getDeviceId()), user.devices)
    }

    @Test
    fun resetPasswordSendsTheMail() {
        val state = startServer()
        Account.signUp(state, "Hoa", "hoa@example.org", "flower1")
        val activity = open(SignInActivity.TYPE_SIGNIN)
        tap(activity.binding.tvBottomHint)
        // tvBottomHint opens the e-mail prompt, a framework AlertDialog with edt_content and
        // tv_ok.
        waitUntil("the e-mail dialog") { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<TextView>(R.id.edt_content)!!.setText("hoa@example.org")
        tap(dialog.findViewById<TextView>(R.id.tv_ok)!!)
        val done = activity.getString(R.string.forgot_password_success)
        waitUntil("the reset answer") { showsText(activity.window.decorView, done) }
        // Exactly one reset request reached the server for that address.
        assertEquals(1, Account.userForEmail(state, "hoa@example.org").resetRequests)
    }
}
