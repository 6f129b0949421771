package ai.dunno.dict.new_chathead

import ai.dunno.dict.new_chathead.helper.DragListener
import ai.dunno.dict.new_chathead.helper.DragViewHelper
import ai.dunno.dict.new_chathead.helper.WindowViewController
import ai.dunno.dict.new_chathead.view.ContentDisplay
import ai.dunno.dict.new_chathead.view.ExitView
import ai.dunno.dict.new_chathead.view.FloatingTab
import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * Puts the quick-search bubble over other apps. A tap on the bubble opens the quick-search
 * content (expand) or closes it (collapsed); while the bubble is dragged the exit target shows.
 */
class ChatHeadViewManager(private val context: Context) : DragListener {

    private val windowViewController =
        WindowViewController(context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)

    val screenWidth: Int get() = context.resources.displayMetrics.widthPixels
    val screenHeight: Int get() = context.resources.displayMetrics.heightPixels

    private val exitView = ExitView(context)
    private val floatingTab = FloatingTab(context, windowViewController)
    private var contentDisplay: ContentDisplay? = null
    private var isExpanded = false

    init {
        windowViewController.addView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false, false, exitView)
        exitView.visibility = View.GONE
        addFloatingTab()
        floatingTab.moveTo(Point(screenWidth - floatingTab.tabSize / 2, screenHeight / 3))
        DragViewHelper(this, floatingTab, exitView, windowViewController, this).applyForView()
    }

    private fun addFloatingTab() {
        windowViewController.addView(floatingTab.tabSize, floatingTab.tabSize, true, false, floatingTab)
    }

    fun expand() {
        if (isExpanded) return
        isExpanded = true
        val display = contentDisplay ?: ContentDisplay(context).also { contentDisplay = it }
        windowViewController.addView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true, true, display)
        // The bubble goes back on top of the content, so a tap on it closes the content again.
        val position = windowViewController.getViewPosition(floatingTab)
        windowViewController.removeView(floatingTab)
        addFloatingTab()
        windowViewController.moveViewTo(floatingTab, position.x, position.y)
    }

    fun collapsed() {
        if (!isExpanded) return
        isExpanded = false
        contentDisplay?.let { windowViewController.removeView(it) }
    }

    fun destroyView() {
        collapsed()
        windowViewController.removeView(floatingTab)
        windowViewController.removeView(exitView)
    }

    override fun onPress(x: Float, y: Float) {}

    override fun onDragStart(x: Float, y: Float) {
        exitView.visibility = View.VISIBLE
    }

    override fun onDragTo(x: Float, y: Float) {}

    override fun onReleasedAt(x: Float, y: Float) {
        exitView.visibility = View.GONE
    }

    override fun onTap() {
        if (isExpanded) collapsed() else expand()
    }
}
