/*
 * An end-to-end camera lookup. A 600×400 white PNG is drawn with two words and served as a gallery
 * item, then picked through the capture activity's gallery button, cropped and scanned. Each
 * word's pixel center is mapped into the touch overlay's coordinates and tapped in turn, and the
 * test waits for its Vietnamese meaning each time. The detail button must then open
 * `DetailActivity` with the last tapped word as its query. State is reset and the dictionary
 * installed first, so the lookups read a known word list.
 */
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
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.Rect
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
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream

/** A photo from the gallery, cropped and scanned: each word touched in it shows its meaning, and the last opens its entry. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraLookupTest {
    @Test
    fun touchedWordOfAPhotoShowsItsMeaning() {
        val app = RuntimeEnvironment.getApplication()
        FreshProcess.start()
        DictionaryData.install(app)
        PrefHelper(app).isCameraCrop = false
        // The photo in the gallery: two printed words; the crop page keeps 80% of it (from 60, 40 on).
        val photo = Uri.parse("content://media/external/images/media/7")
        val paint = Paint().apply { color = Color.BLACK; textSize = 48f; isAntiAlias = true }
        // Points are drawText origins: x is the left edge and y is the text baseline, not the top
        // of the word.
        val words = mapOf("hotel" to PointF(110f, 130f), "ticket" to PointF(300f, 280f))
        val png = ByteArrayOutputStream()
        Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
            words.forEach { (word, at) -> Canvas(this).drawText(word, at.x, at.y, paint) }
        }.compress(Bitmap.CompressFormat.PNG, 100, png)
        // Reading this URI through the content resolver now yields the PNG bytes, so the activity
        // loads the drawn photo as if it came from the gallery.
        shadowOf(app.contentResolver).registerInputStream(photo, png.toByteArray().inputStream())

        val activity = Robolectric.buildActivity(CaptureActivity::class.java, Intent(app, CaptureActivity::class.java)).setup().get()
        tap(activity.findViewById(R.id.btn_gallery))
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // Returns the picked URI to the activity the way the system picker would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo))
        // One second of looper time lets the loaded photo settle before the crop controls are
        // tapped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        tap(activity.findViewById(R.id.iv_crop))
        tap(activity.findViewById(R.id.btn_scan))

        waitUntil("the scan") { activity.findViewById<View>(R.id.view_scan).visibility == View.GONE }
        // The photo is shown at the screen's width: a word's center in view pixels.
        val mark = activity.findViewById<View>(R.id.mark_view)
        val photoWidth = (activity.supportFragmentManager.findFragmentById(R.id.container) as DetectFragment).bitmap!!.width
        // Scale from photo pixels to overlay pixels. If the cropped bitmap is 480 wide (80% of
        // 600) and the overlay is 960 wide, the ratio is 2.
        val ratio = mark.layoutParams.width.toFloat() / photoWidth
        val meaning = activity.findViewById<TextView>(R.id.text_mean)
        for ((word, mean) in listOf("hotel" to "khách sạn", "ticket" to "vé")) {
            val box = Rect().also { paint.getTextBounds(word, 0, word.length, it) }
            // getTextBounds gives a box around the origin, so origin plus box center is the word's
            // center. Subtracting the crop's left edge of 60 moves it into the cropped photo. For
            // example, (110 − 60 + cx) × 2 with the ratio above.
            val x = (words[word]!!.x - 60 + box.exactCenterX()) * ratio
            // Likewise for y: the box top is negative relative to the baseline, and the crop's top
            // edge of 40 is removed.
            val y = (words[word]!!.y - 40 + box.exactCenterY()) * ratio
            mark.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
            // A down and an up at one point act as a tap on the overlay.
            mark.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
            waitUntil("the meaning of $word") { mean in meaning.text.toString() }
        }
        // The words are touched in list order, so "ticket" is the last touched word and is what
        // the detail entry should open.
        tap(activity.findViewById(R.id.btn_detail_mean))
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, opened.component?.className)
        assertEquals("ticket", opened.getStringExtra("QUERY"))
    }
}
