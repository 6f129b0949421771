/*
 * Shared steps for the account tests, which call startServer first since the rest rely on
 * StubServer running. waitUntil drives the main looper until the app's requests are answered, and
 * showsText searches a view tree for an exact text. signedIn logs in over plain HTTP and saves the
 * profile where the app reads it.
 */
package ai.dunno.dict.account

import ai.dunno.dict.model.UserProfile
import ai.dunno.dict.utils.app.PrefHelper
import android.content.Context
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import org.robolectric.RuntimeEnvironment
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/**
 * Forgets the view-model factory that lifecycle keeps in a static field: it holds the Application
 * of the first test in this JVM, so the view models of later tests would read that test's files.
 */
fun freshViewModelFactory() {
    // The field is private and static, so it is reached by reflection and cleared with a null
    // receiver.
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
}

/** Starts the stand-in server; gives this device the ANDROID_ID that Robolectric lacks. */
fun startServer(): StubServer.State {
    freshViewModelFactory()
    Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "this-phone")
    return StubServer.start().state
}

/** Runs the main looper until [done] holds (the app's requests go to the stand-in server). */
fun waitUntil(what: String, done: () -> Boolean) {
    // The deadline is fifteen seconds of wall-clock time, not looper time; the assertion names
    // what was awaited when it runs out.
    val end = System.currentTimeMillis() + 15_000
    while (!done()) {
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
        // Each round moves the looper clock 100 ms so delayed messages come due, then sleeps
        // briefly so network threads can progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}

/** Whether a shown view under [root] reads [text] (e.g. a snackbar's message). */
fun showsText(root: View, text: String): Boolean = when {
    root.visibility != View.VISIBLE -> false
    // Only an exact match of the whole text counts, so a label that merely contains it does not.
    root is TextView && root.text.toString() == text -> true
    root is ViewGroup -> (0 until root.childCount).any { showsText(root.getChildAt(it), text) }
    else -> false
}

/** Signs [email] in on this device at the stand-in server and stores the profile as the app does. */
fun signedIn(email: String, password: String): UserProfile {
    val pref = PrefHelper(RuntimeEnvironment.getApplication())
    // The device id is read from PrefHelper, the same store the app uses.
    val body = Gson().toJson(mapOf("email" to email, "password" to password, "device_id" to pref.getDeviceId()))
    val request = Request.Builder().url("https://api.dunno.ai/api/user/login")
        .post(body.toRequestBody("application/json".toMediaType())).build()
    val json = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
    return UserProfile.create(json).also { pref.userProfile = it }
}
