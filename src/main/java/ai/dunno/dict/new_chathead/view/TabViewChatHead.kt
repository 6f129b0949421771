package ai.dunno.dict.new_chathead.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

/**
 * Row of the chat head's tabs; positions are the order in which the tabs were added.
 */
class TabViewChatHead @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val tabs = arrayListOf<TabItemView>()
    private var onTabChange: (position: Int) -> Unit = {}

    init {
        orientation = HORIZONTAL
        gravity = Gravity.END
    }

    fun addTabView(tabItemView: TabItemView) {
        val position = tabs.size
        tabs.add(tabItemView)
        addView(tabItemView)
        tabItemView.setOnClickListener { setSelectedItem(position) }
    }

    fun setOnTabChange(listener: (position: Int) -> Unit) {
        onTabChange = listener
    }

    fun setSelectedItem(position: Int) {
        tabs.forEachIndexed { index, tab -> if (index == position) tab.active() else tab.deactivate() }
        onTabChange(position)
    }
}
