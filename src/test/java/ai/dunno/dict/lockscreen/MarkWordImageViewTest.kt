/*
 * Feeds three word boxes to MarkWordImageView at scale 0.5 and drags a finger from apple back to
 * red. The view's listener must get a single mark change: the touched words joined by a space,
 * left to right, even though the stroke ran right to left.
 */
package ai.dunno.dict.lockscreen

import ai.dunno.dict.camera.model.BoundingPoly
import ai.dunno.dict.camera.model.TextAnnotations
import ai.dunno.dict.camera.view.MarkWordImageView
import android.view.MotionEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A stroke over a photo's words marks the words it touches, in reading order. */
@RunWith(RobolectricTestRunner::class)
class MarkWordImageViewTest {
    /**
     * Builds a rectangular box in photo pixels from its four corners, clockwise from the top-left.
     */
    private fun word(text: String, left: Int, top: Int, right: Int, bottom: Int) = TextAnnotations(
        text, BoundingPoly(listOf(BoundingPoly.Vertex(left, top), BoundingPoly.Vertex(right, top),
            BoundingPoly.Vertex(right, bottom), BoundingPoly.Vertex(left, bottom))))

    @Test
    fun strokeMarksTheTouchedWords() {
        val view = MarkWordImageView(RuntimeEnvironment.getApplication())
        val marked = mutableListOf<String>()
        view.setOnMarkChangeListener(object : MarkWordImageView.MarkListener {
            override fun onMarkChange(text: String) { marked.add(text) }
            override fun onMarkSelected(text: String) {}
            override fun onGetFullTextSuccess(text: String) {}
        })
        // Photo pixels shown at half size.
        view.reDraw(listOf(word("the", 0, 0, 100, 40), word("red", 120, 0, 220, 40), word("apple", 240, 0, 400, 40)), 0.5f)

        // Every event is at y 10, which lies inside each box's view range of 0 to 20 (photo 0 to
        // 40 at scale 0.5).
        fun touch(action: Int, x: Float) = view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 10f, 0))
        touch(MotionEvent.ACTION_DOWN, 160f)   // "apple" (view x 120..200)
        touch(MotionEvent.ACTION_MOVE, 85f)    // "red" (view x 60..110)
        touch(MotionEvent.ACTION_UP, 85f)

        // Exactly one change is expected for the whole stroke, with red before apple even though
        // apple was touched first.
        assertEquals(listOf("red apple"), marked)
    }
}
