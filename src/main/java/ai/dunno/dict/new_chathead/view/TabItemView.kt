/*
 * Builds a vertical tab with a round image sized by hover_tab_size above an indicator bar of the
 * same width. Each constructor sets orientation and centering, then adds the image first and the
 * indicator second, so the image sits on top. setImageResource and click listeners go to the
 * image. active and deactivate change only the indicator's activated state, leaving any visual
 * change to its background drawable.
 */
package ai.dunno.dict.new_chathead.view

import ai.dunno.dict.R
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import de.hdodenhof.circleimageview.CircleImageView

class TabItemView : LinearLayout {

    /**
     * Pixel sizes are read in property initializers, which run before any constructor body, so
     * createImage and createView can already use them.
     */
    private val viewSize = resources.getDimensionPixelSize(R.dimen.dp8)
    private val tabSize = resources.getDimensionPixelSize(R.dimen.hover_tab_size)

    constructor(context: Context) : super(context){
        orientation = VERTICAL
        (layoutParams as? LinearLayout.LayoutParams)?.setMargins(viewSize,0,viewSize,0)
        gravity = Gravity.CENTER_HORIZONTAL
        createImage()
        createView()
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        orientation = VERTICAL
        (layoutParams as? LinearLayout.LayoutParams)?.setMargins(viewSize,0,viewSize,0)
        gravity = Gravity.CENTER_HORIZONTAL
        createImage()
        createView()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr){
        orientation = VERTICAL
        (layoutParams as? LinearLayout.LayoutParams)?.setMargins(viewSize,0,viewSize,0)
        gravity = Gravity.CENTER_HORIZONTAL
        createImage()
        createView()
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ){
        orientation = VERTICAL
        (layoutParams as? LinearLayout.LayoutParams)?.setMargins(viewSize,0,viewSize,0)
        gravity = Gravity.CENTER_HORIZONTAL
        createImage()
        createView()
    }

    /**
     * Both views are assigned during construction; the safe calls just skip the action if a view
     * is still null.
     */
    private var image: CircleImageView? = null
    private var indicator: ImageView? = null

    fun setImageResource(@DrawableRes source: Int) {
        image?.setImageResource(source)
    }

    // Clicks are handled by the tab image, not by the whole view
    override fun setOnClickListener(l: View.OnClickListener?) {
        image?.setOnClickListener(l)
    }

    private fun createImage() {
        val view = CircleImageView(context)
        view.layoutParams = LayoutParams(tabSize, tabSize)
        image = view
        addView(view)
    }
    /**
     * Sets only the indicator's activated flag; how an active tab looks depends entirely on the
     * background drawable's handling of that state.
     */
    fun active(){
        indicator?.isActivated = true
    }
    fun deactivate(){
        indicator?.isActivated = false
    }

    private fun createView(){
        val view = ImageView(context)
        // The bar matches the image width and is twice the dp8 dimension tall.
        val params = LayoutParams(tabSize, viewSize*2)
        view.layoutParams = params
        view.setBackgroundResource(R.drawable.bg_tab_chathead_indicatior)
        indicator = view
        addView(view)
    }
}
