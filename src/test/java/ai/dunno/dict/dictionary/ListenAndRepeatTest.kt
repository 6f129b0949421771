/*
 * Walks the listen-and-repeat sheet of hotel: the word tab's mic opens it, its US speaker plays
 * the word through a chosen voice, and the point frame starts speech recognition. A recognition
 * result is then injected through the recognizer shadow. The sheet's score text must then show the
 * share of matching letters. Robolectric shadows supply the microphone permission, the recognition
 * service, text to speech and the popup windows.
 */
package ai.dunno.dict.dictionary

import ai.dunno.dict.R
import ai.dunno.dict.fragment.dialog.ListenAndRepeatBSDF
import android.Manifest
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowTextToSpeech

/** Job 10: the listen-and-repeat sheet of a word says it, hears the user and scores the letters that match. */
@RunWith(RobolectricTestRunner::class)
class ListenAndRepeatTest {

    @Test
    fun sayTheWordAndScoreTheRepeat() {
        val app = RuntimeEnvironment.getApplication()
        DictionaryData.install(app)
        val activity = wordScreen("hotel")
        // The word tab's view is looked up once and reused, as both the entry and the mic live in
        // it.
        val words = activity.homeFragment!!.tuVungFragment.requireView()
        waitUntil("the entry of hotel") { "hotel" in shownTexts(words) }

        // A phone with a speech recognizer and the microphone allowed
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // SpeechRecognizer looks for services that answer this intent, so without a resolvable
        // entry no recognizer would be available.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(RecognitionService.SERVICE_INTERFACE),
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "speech.engine"; name = "Recognizer" } })
        tap(words.findViewById(R.id.iv_mic))
        // The sheet must be the single fragment of its type in the activity; single() throws if
        // there is none or more than one.
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<ListenAndRepeatBSDF>().single().requireView()
        tap(sheet.findViewById(R.id.imgUS))
        waitUntil("the voices") { shadowOf(app).latestPopupWindow?.isShowing == true }
        // Row 1 is the second voice of the popup, and picking it makes the word play through text
        // to speech.
        tap(shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rv_voice).row(1))
        waitUntil("hotel spoken") { shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText == "hotel" }

        tap(sheet.findViewById(R.id.frame_point))
        // lastRecognizerIntent is set once listening starts, so results are delivered only after
        // the recognizer is actually listening.
        waitUntil("the recognizer listens") {
            ShadowSpeechRecognizer.getLatestSpeechRecognizer()?.let { shadowOf(it).lastRecognizerIntent } != null
        }
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("hostel"))
        })
        // h, o match; s, t, e against t, e, l do not
        waitUntil("the score") { sheet.findViewById<TextView>(R.id.cpb_text).text.toString() == "40%" }
    }
}
