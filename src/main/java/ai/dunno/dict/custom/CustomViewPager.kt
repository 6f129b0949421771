/*
 * A ViewPager whose swiping can be switched off. While paging is disabled, both touch handlers
 * return false, so the pager neither intercepts nor consumes gestures and they stay with its
 * children.
 */
package ai.dunno.dict.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class CustomViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    private var pagingEnable = true

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (pagingEnable) {
            super.onTouchEvent(event)
        } else false
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (pagingEnable) {
            super.onInterceptTouchEvent(event)
        } else false
    }

    fun setPagingEnabled(enabled: Boolean) {
        pagingEnable = enabled
    }

}
