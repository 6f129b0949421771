package ai.dunno.dict.lockscreen

import ai.dunno.dict.R
import ai.dunno.dict.activity.DetailActivity
import ai.dunno.dict.camera.CaptureActivity
import ai.dunno.dict.camera.DetectFragment
import ai.dunno.dict.dictionary.DictionaryData
import ai.dunno.dict.dictionary.tap
import ai.dunno.dict.dictionary.waitUntil
import ai.dunno.dict.utils.app.PrefHelper
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.Lock
import java.io.ByteArrayOutputStream

/** A photo from the gallery, cropped and scanned: the word touched in it shows its meaning and opens its entry. */
@RunWith(RobolectricTestRunner::class)
class CameraLookupTest {
    @Test
    fun touchedWordOfAPhotoShowsItsMeaning() {
        val app = RuntimeEnvironment.getApplication()
        FreshProcess.start()
        DictionaryData.install(app)
        PrefHelper(app).isCameraCrop = false
        // The photo in the gallery; the crop page keeps 80% of it (320 x 240), where the server finds "hotel".
        val photo = Uri.parse("content://media/external/images/media/7")
        val jpeg = ByteArrayOutputStream()
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
            .compress(Bitmap.CompressFormat.JPEG, 90, jpeg)
        shadowOf(app.contentResolver).registerInputStream(photo, jpeg.toByteArray().inputStream())
        Lock.printedWords.clear()
        Lock.printedWords.add(Lock.PrintedWord("hotel", 40, 40, 160, 80))

        val activity = Robolectric.buildActivity(CaptureActivity::class.java, Intent(app, CaptureActivity::class.java)).setup().get()
        tap(activity.findViewById(R.id.btn_gallery))
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo))
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        tap(activity.findViewById(R.id.iv_crop))
        tap(activity.findViewById(R.id.btn_scan))

        waitUntil("the scan") { activity.findViewById<View>(R.id.view_scan).visibility == View.GONE }
        // The photo is shown at the screen's width: the word's center in view pixels.
        val mark = activity.findViewById<View>(R.id.mark_view)
        val photoWidth = (activity.supportFragmentManager.findFragmentById(R.id.container) as DetectFragment).bitmap!!.width
        val ratio = mark.layoutParams.width.toFloat() / photoWidth
        mark.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100 * ratio, 60 * ratio, 0))
        mark.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100 * ratio, 60 * ratio, 0))
        val meaning = activity.findViewById<TextView>(R.id.text_mean)
        waitUntil("the meaning of the word touched") { "khách sạn" in meaning.text.toString() }
        tap(activity.findViewById(R.id.btn_detail_mean))
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, opened.component?.className)
        assertEquals("hotel", opened.getStringExtra("QUERY"))
    }
}
