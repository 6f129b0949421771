/*
 * Runs a spoken lookup through the home screen. The device gets the microphone permission and a
 * recognition service it can resolve, and MainActivity is built. The search box is then focused so
 * the speech icon appears, and a recognition result is fed in through the shadow recognizer. The
 * heard text is offered in a dialog list, and tapping it must bring the word's entry into the
 * dictionary tab.
 */
package ai.dunno.dict.dictionary

import ai.dunno.dict.R
import ai.dunno.dict.activity.MainActivity
import ai.dunno.dict.utils.app.PrefHelper
import android.Manifest
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.os.Looper
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSpeechRecognizer
import java.time.Duration

/** Job 9: a word said into the voice search is looked up in the dictionary tab. */
@RunWith(RobolectricTestRunner::class)
class VoiceSearchTest {

    @Test
    fun searchByVoice() {
        val app = RuntimeEnvironment.getApplication()
        DictionaryData.install(app)
        // Written before the activity is built, so it is in place when the activity first reads
        // its preferences.
        PrefHelper(app).setShowTipMain(true)
        // The device: microphone allowed, and a speech recognition service installed.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Makes a package-manager query for the RecognitionService interface return one service
        // instead of none.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(RecognitionService.SERVICE_INTERFACE),
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "speech.service"; name = "Recognizer" } })
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.homeFragment!!

        // the microphone shows once the search box has the focus
        home.requireView().findViewById<View>(R.id.search_src_text).requestFocus()
        // Advances the main looper by 100 ms so the work posted by the focus change runs before
        // the icon is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        tap(home.requireView().findViewById(R.id.iv_speech))
        // The recognizer that the tap created receives a results bundle whose recognition list
        // holds the single candidate airport.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
            .triggerOnResults(Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("airport")) })
        val heard = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvRecognizer)
        waitUntil("the heard text offered") { "airport" in shownTexts(heard) }
        // Row 0 is that single candidate.
        tap(heard.getChildAt(0))
        // the user leaves the search box to read the entry
        home.requireView().findViewById<View>(R.id.search_src_text).clearFocus()

        waitUntil("the entry of airport") { "airport" in shownTexts(home.tuVungFragment.requireView()) }
    }
}
