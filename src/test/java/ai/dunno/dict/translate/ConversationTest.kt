/*
 * Drives ConversationActivity under Robolectric through its two inputs, speech and typing, and
 * checks the translated row and the kept history. Each test prepares its inputs before it builds
 * the activity: StubServer for the translation, Spanish as the DB language in PrefHelper, the
 * microphone permission, or rows written straight into the Conversation table. Recognition
 * results, network replies and paging arrive through posted or background work. So each test
 * alternates advancing the main looper's clock with real sleeps until the expected rows show or a
 * deadline passes.
 */
package ai.dunno.dict.translate

import ai.dunno.dict.R
import ai.dunno.dict.activity.ConversationActivity
import ai.dunno.dict.databases.history_database.model.Conversation
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.dictionary.row
import ai.dunno.dict.dictionary.tap
import ai.dunno.dict.dictionary.waitUntil
import ai.dunno.dict.utils.app.PrefHelper
import android.Manifest
import android.os.Bundle
import android.os.Looper
import android.speech.SpeechRecognizer
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer
import stubserver.StubServer

/** Two-way conversation: what is heard is translated, listed and kept in history.db; a typed sentence is translated the same way. */
@RunWith(RobolectricTestRunner::class)
class ConversationTest {

    @Test
    fun spokenSentenceIsTranslatedAndKept() {
        StubServer.start()
        val app = RuntimeEnvironment.getApplication()
        // Robolectric treats a permission as denied until the test grants it, so it is granted
        // before the activity is built and the tap below can go on to listening.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Spanish is the language the English side is translated into, which is why "happy dog" is
        // expected back as "feliz perro".
        PrefHelper(app).setDBLanguage("es")
        val activity = Robolectric.buildActivity(ConversationActivity::class.java).setup().get()
        tap(activity.findViewById<android.view.View>(R.id.rippleEnglish))
        // A 15-second wall-clock deadline. The loop stops as soon as the first row appears; if
        // none ever does, row(0) below fails instead of the loop hanging.
        val end = System.currentTimeMillis() + 15000
        val list = activity.findViewById<RecyclerView>(R.id.rvConversation)
        var heard = false
        while (System.currentTimeMillis() < end && (list.adapter?.itemCount ?: 0) == 0) {
            // Advances the main looper's clock by 200 ms so that posted work runs, such as
            // starting the recognizer and handling the reply.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
            val recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer()
            // Results are delivered only after the activity has called startListening, which is
            // when the shadow records the recognizer intent. heard keeps them from being delivered
            // again on later passes while the translation is still pending.
            if (!heard && recognizer != null && shadowOf(recognizer).lastRecognizerIntent != null) {
                shadowOf(recognizer).triggerOnResults(Bundle().apply {
                    putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("happy dog"))
                })
                heard = true
            }
            // idleFor moves only the looper's clock, so a short real sleep gives background
            // threads time to finish.
            Thread.sleep(50)
        }
        val row = list.row(0)
        // The heard English sits on the left side as the meaning, and its Spanish translation is
        // the content.
        assertEquals("feliz perro", row.findViewById<TextView>(R.id.tvContentLeft).text.toString())
        assertEquals("happy dog", row.findViewById<TextView>(R.id.tvMeanLeft).text.toString())
        // The same pair must be kept in the Conversation table, with the translation in content
        // and the heard text in mean. moveToFirst reads the first row, which is this test's
        // sentence when the table started empty.
        val stored = HistorySQLiteDB.getInstance(activity).readableDatabase
            .rawQuery("select content, mean from Conversation", null)
        stored.use {
            it.moveToFirst()
            assertEquals("feliz perro", it.getString(0))
            assertEquals("happy dog", it.getString(1))
        }
    }

    @Test
    fun scrollingDownListsEveryKeptSentenceOnce() {
        // Called here as well as at the end, so the 25 rows written below are the only sentences
        // the activity finds.
        ai.dunno.dict.lockscreen.FreshProcess.start()
        val db = HistorySQLiteDB.getInstance(RuntimeEnvironment.getApplication())
        // Rows go into history.db before the activity exists, numbered 1 to 25 with the same
        // number as their time, so the list has to page through all of them.
        for (i in 1..25) db.writableDatabase.insert("Conversation", null, Conversation(0, "sentence $i", "mean $i", i.toLong()).toContentValues())
        val activity = Robolectric.buildActivity(ConversationActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvConversation)
        // each page of 10 comes in as the end of the list shows
        waitUntil("all 25 rows") {
            // Scrolling to the last loaded item is what asks for the next page. With pages of 10
            // the count goes 10, 20, then 25, scrolling to positions 9 and 19 on the way; with no
            // items yet it scrolls to position 0.
            list.scrollToPosition(maxOf(0, (list.adapter?.itemCount ?: 0) - 1))
            list.adapter?.itemCount == 25
        }
        // Scrolling to the end again and idling a second shows that reaching the last row loads
        // nothing more, so no sentence is listed twice and the count stays at 25.
        list.scrollToPosition(24)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(25, list.adapter!!.itemCount)
        ai.dunno.dict.lockscreen.FreshProcess.start() // the next test starts with no sentences
    }

    @Test
    fun typedSentenceIsTranslated() {
        StubServer.start()
        PrefHelper(RuntimeEnvironment.getApplication()).setDBLanguage("es")
        val activity = Robolectric.buildActivity(ConversationActivity::class.java).setup().get()
        // The keyboard icon switches from speech to typing; the field and send button are used
        // only after the bar has slid in.
        tap(activity.findViewById<View>(R.id.imgKeyBoard))
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)) // the typing bar slides in
        val field = activity.findViewById<EditText>(R.id.edtConversation)
        field.setText("happy dog")
        tap(activity.findViewById<View>(R.id.imgSend))
        val list = activity.findViewById<RecyclerView>(R.id.rvConversation)
        waitUntil("the typed sentence listed") { (list.adapter?.itemCount ?: 0) > 0 }
        val row = list.row(0)
        // A typed sentence lands on the same left side as a heard English one, with the text as
        // meaning and its translation as content.
        assertEquals("happy dog", row.findViewById<TextView>(R.id.tvMeanLeft).text.toString())
        assertEquals("feliz perro", row.findViewById<TextView>(R.id.tvContentLeft).text.toString())
    }
}
