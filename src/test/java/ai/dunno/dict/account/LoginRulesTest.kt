/*
 * Each case builds a fresh UserViewModel, runs one call and waits until it reports either an error
 * message or a profile. The cases cover a second registration with a taken email, a wrong
 * password, a login refused with three devices registered, and a login accepted once one is freed.
 * After the accepted login the stored profile must not be premium.
 */
package ai.dunno.dict.account

import ai.dunno.dict.R
import ai.dunno.dict.utils.app.PrefHelper
import ai.dunno.dict.viewmodel.UserViewModel
import android.app.Application
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.Account

/** The server's refusals reach the user as UserViewModel words them, and no login makes premium. */
@RunWith(RobolectricTestRunner::class)
class LoginRulesTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun messageOf(action: UserViewModel.() -> Unit): String {
        val model = UserViewModel(app)
        model.action()
        waitUntil("an answer") { model.loginErrorMessageLiveData.value != null || model.userProfileLiveData.value != null }
        // When both are set the error wins, so a refusal is never read as a sign-in.
        return model.loginErrorMessageLiveData.value ?: "signed in"
    }

    @Test
    fun refusalsAreWordedByTheirCodes() {
        val state = startServer()
        val user = Account.signUp(state, "Nam", "nam@example.org", "nampass")
        assertEquals(app.getString(R.string.email_has_been_taken), messageOf { register("Nam", "nam@example.org", "other12") })
        assertEquals(app.getString(R.string.incorrect_email_or_password), messageOf { loginWithEmailAndPassword("nam@example.org", "wrong12") })
        user.devices.addAll(listOf("phone-a", "phone-b", "phone-c"))
        assertEquals(app.getString(R.string.max_device), messageOf { loginWithEmailAndPassword("nam@example.org", "nampass") })
        // The refused login must leave no token stored.
        assertNull(PrefHelper(app).userProfile?.token)

        // With one device freed the login goes through, so three registered devices is where the
        // refusal starts.
        user.devices.remove("phone-c")
        assertEquals("signed in", messageOf { loginWithEmailAndPassword("nam@example.org", "nampass") })
        assertFalse(PrefHelper(app).userProfile!!.isSuperr)
    }
}
