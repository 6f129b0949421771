/*
 * Starts ChatHeadService with overlay drawing allowed, finds its floating bubble among the window
 * manager's views, and taps it to open the ContentDisplay window. Tests then use the content as a
 * user would: searching words across its tabs, typing text to translate, and speaking into the
 * conversation sheet. waitFor and waitUntil poll until the shown texts, list contents or the
 * Conversation table match.
 */
package ai.dunno.dict.lockscreen

import ai.dunno.dict.R
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.dictionary.DictionaryData
import ai.dunno.dict.dictionary.listedTexts
import ai.dunno.dict.dictionary.shownTexts
import ai.dunno.dict.dictionary.tap
import ai.dunno.dict.dictionary.waitUntil
import ai.dunno.dict.new_chathead.ChatHeadService
import ai.dunno.dict.new_chathead.content.QuickSearchContent
import ai.dunno.dict.new_chathead.view.ContentDisplay
import ai.dunno.dict.new_chathead.view.FloatingTab
import ai.dunno.dict.new_chathead.view.TabViewChatHead
import ai.dunno.dict.notebook.waitFor
import ai.dunno.dict.utils.app.PrefHelper
import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.speech.SpeechRecognizer
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TabHost
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowViewGroup
import org.robolectric.shadows.ShadowWindowManagerImpl

/** Robolectric's own TabHost stand-in finds its tabs only inside an activity (and keeps the tab indicators to itself); the bubble's TabHost lives in a window of a service, so the real TabHost runs. */
@Implements(TabHost::class)
class RealTabHost : ShadowViewGroup()

/**
 * Declares no methods of its own, so Robolectric calls through to the real TabSpec code.
 */
@Implements(TabHost.TabSpec::class)
class RealTabSpec

/** The floating bubble over other apps: a tap opens quick search, quick translate and the spoken conversation. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RealTabHost::class, RealTabSpec::class])
class QuickSearchBubbleTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The bubble service as the settings start it; a tap on the bubble opens its content. */
    private fun tapBubble(): ContentDisplay {
        FreshProcess.start()
        ShadowSettings.setCanDrawOverlays(true)
        // Created, then started with startCommand(0, 1), as the system does after startService;
        // the intent targets the service itself.
        Robolectric.buildService(ChatHeadService::class.java, Intent(app, ChatHeadService::class.java)).create().startCommand(0, 1)
        // The window manager's shadow lists every view added as a window, which is how both the
        // bubble and its content window are found.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE))
        val bubble = windows.views.filterIsInstance<FloatingTab>().single()
        val t = SystemClock.uptimeMillis()
        // DOWN and UP at the same point 50 ms apart make a tap with no drag. The content window is
        // looked up right after, without idling.
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20f, 20f, 0))
        bubble.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20f, 20f, 0))
        return windows.views.filterIsInstance<ContentDisplay>().single()
    }

    @Test
    fun bubbleLooksUpAWordInItsTabs() {
        DictionaryData.install(app)
        // Another device searched "airport" today.
        val trend = "{\"type\":\"word\",\"content\":\"airport\",\"language\":\"vi\"}".toRequestBody("application/json".toMediaType())
        // Posts the word to the app's history API over the network, so the server side has airport
        // before the bubble loads its tags. The response is closed unread.
        OkHttpClient().newCall(Request.Builder().url("https://api.dunno.ai/api/history/add").post(trend).build()).execute().close()
        // Adds a local history row for coffee, which the history tags should list.
        HistorySQLiteDB.getInstance(app).dbHelper.insertSingle("coffee", "w")
        val content = tapBubble()
        waitFor { "airport" in shownTexts(content.findViewById(R.id.tag_view)) && "coffee" in shownTexts(content.findViewById(R.id.tag_view_history)) }

        // searchView is reached through the QuickSearchContent class, not through the content
        // view.
        val search = QuickSearchContent.searchView
        // submit = true sends the query as if the user pressed search.
        search.setQuery("hotel", true)
        // The submitted word opens in full; its meaning lies below its tags and pronunciations, where the list scrolls to.
        waitFor { listedTexts(content.findViewById(R.id.rv_words)).any { it.startsWith("khách sạn") } }
        val tabs = content.findViewById<TabHost>(R.id.tabHost)
        // Tabs are picked by index; each wait below is on the list of the tab just selected.
        tabs.currentTab = 1
        waitFor { "Our hotel has a swimming pool." in shownTexts(content.findViewById(R.id.rv_example)) }
        tabs.currentTab = 4
        // isShown requires the image list to be on the visible tab and not just filled; six images
        // are expected.
        waitFor { content.findViewById<RecyclerView>(R.id.rv_image).let { it.isShown && it.adapter?.itemCount == 6 } }
        tabs.currentTab = 2
        // Searched while tab 2 is current, and the wait is on that tab's grammar list.
        search.setQuery("can", true)
        waitFor { shownTexts(content.findViewById(R.id.rv_grammar)).any { "Modal verb can" in it } }

        // An empty, unsubmitted query brings back the history tags, newest first: can, hotel, then
        // coffee from before.
        search.setQuery("", false)
        waitFor { shownTexts(content.findViewById(R.id.tag_view_history)) == listOf("can", "hotel", "coffee") }
    }

    /** Opens the bubble's translate tab, English (19) to Spanish (72). */
    private fun quickTranslate(dictionary: String = "vi"): ContentDisplay {
        DictionaryData.install(app, dictionary)
        PrefHelper(app).apply { setOrgTransLang(19); setDstTransLang(72) }
        val content = tapBubble()
        // The translate tab is the first child of the tab selector's second child. It is tapped
        // only after it has been laid out.
        val translateTab = (content.findViewById<TabViewChatHead>(R.id.tabselector).getChildAt(1) as ViewGroup).getChildAt(0)
        waitFor { translateTab.isLaidOut }
        tap(translateTab)
        return content
    }

    @Test
    fun bubbleTranslatesWhatIsTyped() {
        val content = quickTranslate()
        content.findViewById<EditText>(R.id.edt_input_text).setText("I eat an apple")
        val answer = content.findViewById<TextView>(R.id.tv_answ)
        // The answer must be visible and equal to the whole expected text; partial text does not
        // pass.
        waitFor { answer.isShown && answer.text.toString() == "I comer an manzana" }
    }

    @Test
    fun bubbleConversationTranslatesWhatIsHeard() {
        // Granted before the tab opens, so recording is allowed when the sheet starts listening.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // Spanish dictionary data here, instead of the default vi.
        val content = quickTranslate("es")
        tap(content.findViewById<View>(R.id.iv_conversation))
        val sheet = ShadowDialog.getLatestDialog()
        tap(sheet.findViewById<View>(R.id.rippleEnglish))
        // Waits until a recognizer has received a listen intent; until then there is no recognizer
        // to send results to.
        waitUntil("the recognizer listens") {
            ShadowSpeechRecognizer.getLatestSpeechRecognizer()?.let { shadowOf(it).lastRecognizerIntent } != null
        }
        // Delivers happy dog as the recognized speech.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(Bundle().apply {
            putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf("happy dog"))
        })
        waitUntil("the translation is kept") {
            // The Conversation row must hold the translation in content and the heard text in
            // mean; use closes the cursor.
            HistorySQLiteDB.getInstance(app).readableDatabase.rawQuery("select content, mean from Conversation", null)
                .use { it.moveToFirst() && it.getString(0) == "feliz perro" && it.getString(1) == "happy dog" }
        }
        waitUntil("the translation is listed") { "feliz perro" in shownTexts(sheet.findViewById(R.id.rvConversation)) }
    }
}
