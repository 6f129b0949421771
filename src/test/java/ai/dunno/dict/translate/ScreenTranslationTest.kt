/*
 * Starts ScreenTranslationService with the extras HomeFragment passes after the screen-capture
 * consent, then follows one marked phrase through it. The service's windows are read from
 * Robolectric's window manager shadow: at first only the floating button, then also the panel with
 * the translation StubServer returns. Tapping detail must leave the text in
 * ScreenTranslationService.FCM_TEXT, start MainActivity and leave only the visible button.
 */
package ai.dunno.dict.translate

import ai.dunno.dict.R
import ai.dunno.dict.activity.MainActivity
import ai.dunno.dict.dictionary.tap
import ai.dunno.dict.dictionary.waitUntil
import ai.dunno.dict.screentrans.ScreenTranslationService
import ai.dunno.dict.utils.app.PrefHelper
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import stubserver.StubServer

/** Screen translation: started as HomeFragment starts it after the capture consent, it floats its button; a marked text is translated and "detail" hands it to MainActivity. */
@RunWith(RobolectricTestRunner::class)
class ScreenTranslationTest {

    @Test
    fun markedTextIsTranslatedAndOpensInTheApp() {
        StubServer.start()
        val app = RuntimeEnvironment.getApplication()
        // 19 is English and 72 Spanish, so "happy dog" is expected back as "feliz perro".
        PrefHelper(app).apply { setOrgTransLang(19); setDstTransLang(72) }
        // Any intent with RESULT_OK serves as the consent result; this test never looks inside it.
        val consent = Intent(Intent.ACTION_MAIN)
        val start = Intent(app, ScreenTranslationService::class.java)
            .putExtra("resultCode", Activity.RESULT_OK).putExtra("resultIntent", consent)
        val service = Robolectric.buildService(ScreenTranslationService::class.java, start).create().startCommand(0, 1).get()
        val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(Context.WINDOW_SERVICE))
        // Right after starting, the service has added exactly one window, the floating button.
        assertEquals(1, windows.views.size)

        // what MarkWordImageView reports when the user marks words on the capture
        service.onMarkSelected("happy dog")
        // The result panel is a separate window, so every added view is searched for the id and
        // the first match is used; the result is null while no window holds that id.
        fun shown(id: Int) = windows.views.mapNotNull { it.findViewById<TextView>(id) }.firstOrNull()
        waitUntil("the translation") { shown(R.id.tv_mean)?.text?.toString() == "feliz perro" }
        assertEquals("happy dog", shown(R.id.tv_content)!!.text.toString())

        tap(shown(R.id.tvDetailScreenTrans)!!)
        assertEquals("happy dog", ScreenTranslationService.FCM_TEXT)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // After detail a single window is left and it is visible: the panel is gone and the
        // floating button shows again.
        assertEquals(listOf(View.VISIBLE), windows.views.map { it.visibility })
    }
}
