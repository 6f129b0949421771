/*
 * Lays out a row of text tabs aligned to the bottom edge, with the selected tab drawn larger and
 * taller than the rest. addTab appends a title and builds its TextView. Clicking a tab or
 * assigning selectedItem restyles the old and new tabs and calls onTabSelected. tabList and
 * tabViewList grow together, so an index in one matches the same tab in the other.
 */
package ai.dunno.dict.custom

import ai.dunno.dict.R
import ai.dunno.dict.utils.app.PrefHelper
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

class MyStairTabView : LinearLayout {

    var onTabSelected: ((Int) -> Unit)? = null

    private val tabList = mutableListOf<String>()

    private val tabViewList = mutableListOf<TextView>()

    private val pref = PrefHelper(context)

    /**
     * These are read in property initializers, which run after the superclass constructor and
     * before initView.
     */
    private val dp4 = resources.getDimensionPixelSize(R.dimen.dp4)
    private val dp8 = resources.getDimensionPixelSize(R.dimen.dp8)
    private val dp12 = resources.getDimensionPixelSize(R.dimen.dp12)
    private val dp16 = resources.getDimensionPixelSize(R.dimen.dp16)

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initView()
    }

    /**
     * Values outside the current tabs are ignored, including any assignment made before the first
     * addTab. Assigning the current index again restyles that tab and still fires onTabSelected.
     */
    var selectedItem = 0
        set(value) {
            if (value in tabList.indices) {
                if (field in tabList.indices)
                    normalTab(tabViewList[field])
                field = value
                choseTab(tabViewList[value])
                if (onTabSelected != null)
                    onTabSelected!!.invoke(value)
            }
        }

    fun addTab(title: String) {
        tabList.add(title)
        createTabText(title)
    }

    private fun createTabText(title: String) {
        val tab = TextView(context)
        val position = tabViewList.size
        tab.text = title
        // Because selectedItem starts at 0, the first tab added is styled as chosen without firing
        // onTabSelected.
        if (selectedItem == position)
            choseTab(tab)
        else
            normalTab(tab)
        // Only font setting 0 gets the bold custom typeface. Other values keep the TextView's
        // default font.
        if(pref.getFontFamily() == 0) {
            tab.setTypeface(ResourcesCompat.getFont(tab.context, R.font.chalkboardsebold), Typeface.BOLD)
        }

        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // The negative bottom margin is half of dp4, rounded down by integer division. For
        // example, 8px gives -4, so each tab extends slightly past the row's bottom.
        params.setMargins(0, 0, dp8, -dp4 / 2)
        params.gravity = Gravity.BOTTOM
        tab.layoutParams = params
        // position is captured for each tab, so a click selects the index the tab had when it was
        // added.
        tab.setOnClickListener {
            selectedItem = position
        }
        addView(tab)
        tabViewList.add(tab)
    }

    private fun normalTab(tab: TextView) {
        tab.setBackgroundResource(R.drawable.bg_view_pager_small)
        tab.setPadding(dp16, dp4, dp16, dp12)
        tab.textSize = 12f
        tab.setTextColor(ContextCompat.getColor(tab.context, R.color.colorTextDarkGray))
    }

    private fun choseTab(tab: TextView) {
        tab.setBackgroundResource(R.drawable.bg_view_pager)
        tab.setPadding(dp16, dp8, dp16, dp12)
        tab.textSize = 16f
        tab.setTextColor(ContextCompat.getColor(tab.context, R.color.colorTextBlack))
    }

    private fun initView() {
        this.gravity = Gravity.BOTTOM
    }

}
