/*
 * Overlay layout that holds a tab selector above a content container. Each entry in tabsList gets
 * a tab view. Choosing a TYPE_TAB entry swaps its Content into the container, calling onHidden on
 * the old page and onShown on the new one, and sizes the container from isFullscreen. Choosing the
 * launch entry opens MainActivity with the current quick-search text, then posts
 * CLOSE_QUICK_SEARCH. While the view is attached, home-button presses post COLLAPSE_QUICK_SEARCH
 * over EventBus.
 */
package ai.dunno.dict.new_chathead.view

import ai.dunno.dict.R
import ai.dunno.dict.activity.MainActivity
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.new_chathead.content.QuickSearchContent
import ai.dunno.dict.new_chathead.content.QuickTranslateContent
import ai.dunno.dict.new_chathead.model.ChatHeadTab
import ai.dunno.dict.utils.HomeWatcher

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout

import org.greenrobot.eventbus.EventBus

class ContentDisplay(context: Context) : RelativeLayout(context) {
    companion object {
        private const val TAG = "ContentDisplay"
    }

    private var mContentView: FrameLayout? = null
    private var mTabSelectorView: TabViewChatHead? = null
    private var mContainer: View? = null
    private var isKeyboardShowing: Boolean = false
    private var mContent: Content? = null
	private var homeWatcher: HomeWatcher? = null

    /**
     * After reversed(), the order is launch, translate, search. Each content page is built once
     * here and reused on every selection.
     */
    private val tabsList: MutableList<ChatHeadTab> by lazy {
        listOf(
            ChatHeadTab(
                ChatHeadTab.TYPE_TAB,
                R.drawable.ic_quick_dictionary, QuickSearchContent(context)
            ),
            ChatHeadTab(
                ChatHeadTab.TYPE_TAB,
                R.drawable.ic_quick_translate,
                QuickTranslateContent(context)
            ),
            ChatHeadTab(
                ChatHeadTab.TYPE_LAUNCH,
                R.mipmap.ic_launcher_round,
                null
            ),
        ).reversed().toMutableList()
    }

    /**
     * The field initializers above run before this block, so values assigned in init() are not
     * overwritten.
     */
    init {
        init()
    }

    private fun init() {
        LayoutInflater
            .from(context)
            .inflate(R.layout.view_hover_menu_content, this, true)
        mContainer = findViewById(R.id.container)
        // mContainer must already be found here, because expandToScreenBounds dereferences it with
        // !!.
        expandToScreenBounds()

        val cornerRadius =
            resources.getDimension(R.dimen.hover_navigator_corner_radius).toInt()
        mTabSelectorView = findViewById(R.id.tabselector)
        mTabSelectorView?.setPadding(
            cornerRadius, 0, cornerRadius, 0
        )
        mContentView = findViewById(R.id.view_content_container)
        mContentView?.apply {
            setBackgroundResource(R.drawable.bg_quick_search)
        }
        //Add tabs here to controll content show
        for (tabItem in tabsList) {
            // Tab views are added in list order, so a selector position is the same as the
            // tabsList index used in the listener.
            if (mTabSelectorView != null) {
                val tabItemView = TabItemView(context)
                tabItemView.setImageResource(tabItem.image)
                mTabSelectorView?.addTabView(tabItemView)
            }
        }

        mTabSelectorView?.apply {
            setOnTabChange { position ->
                val chatHeadTab = tabsList[position]

                if (chatHeadTab.type == ChatHeadTab.TYPE_TAB) {
                    displayContent(chatHeadTab.content)
                } else if (chatHeadTab.type == ChatHeadTab.TYPE_LAUNCH) {
                    val mIntent = Intent(this@ContentDisplay.context, MainActivity::class.java)
                    // editSearch is a companion field and may be null; only non-empty text is
                    // passed as the "word" extra.
                    if (QuickSearchContent.editSearch?.text?.isEmpty() == false) {
                        mIntent.putExtra("word", QuickSearchContent.editSearch!!.text.toString())
                    }
                    // NEW_TASK is required to start an activity from a non-activity context;
                    // CLEAR_TASK and CLEAR_TOP replace any existing task.
                    mIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

                    this@ContentDisplay.context.startActivity(mIntent)

                    EventBus.getDefault().post(EventState.CLOSE_QUICK_SEARCH)
                }
            }
            // The last index after the reversal is the quick-search tab.
            setSelectedItem(tabsList.lastIndex)
        }
        mContentView?.viewTreeObserver?.addOnGlobalLayoutListener {
            val r = Rect()
            getWindowVisibleDisplayFrame(r)

            // Keyboard heuristic: with root height 2000, r.top 0 and r.bottom 1200, the difference
            // is 800, which is over 500, so the keyboard counts as showing.
            val heightDiff = Math.abs(rootView.height - r.bottom - r.top)
            isKeyboardShowing = heightDiff > rootView.height * 0.25
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Forces this view to fill its parent once attached; this assumes layoutParams is already
        // set by then.
        val lp: ViewGroup.LayoutParams = layoutParams
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams = lp

        // A new watcher is made on each attach and stopped in onDetachedFromWindow.
        homeWatcher = HomeWatcher(context)
        homeWatcher?.apply {
            setOnHomePressedListener(object: HomeWatcher.OnHomePressedListener {
                override fun onHomePressed() {
                    EventBus.getDefault().post(EventState.COLLAPSE_QUICK_SEARCH)
                }

                override fun onHomeLongPressed() {
                    EventBus.getDefault().post(EventState.COLLAPSE_QUICK_SEARCH)
                }
            })
            startWatch()
        }

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        homeWatcher?.stopWatch()
    }

    fun enableDebugMode(debugMode: Boolean) {
        if (debugMode) {
            // An ARGB int literal; toInt() is needed because the hex value exceeds Int range and
            // so is a Long.
            setBackgroundColor(0x88FFFF00.toInt())
        } else {
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Does nothing when the same page is passed again. Passing null only removes the current page.
     * An IllegalStateException thrown during the swap is caught and ignored.
     */
    fun displayContent(content: Content?) {
        try {
            if (content != mContent) {
                if (mContent != null) {
                    mContentView!!.removeView(mContent!!.getView())
                    mContent!!.onHidden()
                }
    
                mContent = content
    
                if (content != null) {
                    mContentView!!.addView(mContent!!.getView())
                    mContent!!.onShown()
    
                    if (content.isFullscreen()) {
                        expandToScreenBounds()
                    } else {
                        wrapContent()
                    }
                }
            }
        } catch (e: java.lang.IllegalStateException) {
            
        }
    }

    /**
     * Height 0 together with top and bottom alignment stretches the container between the parent's
     * edges.
     */
    fun expandToScreenBounds() {
        val lp = mContainer!!.layoutParams as RelativeLayout.LayoutParams
        lp.height = 0
        lp.addRule(ALIGN_PARENT_TOP)
        lp.addRule(ALIGN_PARENT_BOTTOM)
        mContainer!!.layoutParams = lp
    }

    fun wrapContent() {
        val lp = mContainer!!.layoutParams as RelativeLayout.LayoutParams
        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT
        lp.addRule(ALIGN_PARENT_TOP)
        // A rule value of 0 removes ALIGN_PARENT_BOTTOM, so the container keeps to the top at its
        // own height.
        lp.addRule(ALIGN_PARENT_BOTTOM, 0)
        mContainer!!.layoutParams = lp
    }

}
