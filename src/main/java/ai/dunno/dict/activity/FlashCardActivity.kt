/*
 * Shows a set of dictionary entries as swipeable flashcards, with one FlashCardFragment per entry
 * in a ViewPager. onCreate reads a category id, a name and an optional JSON entry list from the
 * intent, and setupData then picks the source. The source is entries of one learning type when
 * there is neither a category nor a passed list, the passed list as given, or the category's
 * stored entries through callback, which sorts, filters and may shuffle them. listEntry is the
 * shared state: page i, listEntry[i] and the adapter's fragment i must stay aligned, because
 * onPageChange, the detail button and the saved position all index by the current page.
 */
package ai.dunno.dict.activity

import ai.dunno.dict.R
import ai.dunno.dict.adapter.MyPagerAdapter
import ai.dunno.dict.adapter.SettingAdapter
import ai.dunno.dict.base.BaseAppCompatActivity
import ai.dunno.dict.custom.CustomTextView
import ai.dunno.dict.databases.history_database.HistoryDatabase
import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.fragment.FlashCardFragment
import ai.dunno.dict.fragment.dialog.SimpleEditTextDF
import ai.dunno.dict.google.admob.AdsBanner
import ai.dunno.dict.google.admob.AdsInterval
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.lockscreen.util.EntrySimpleObject
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AudioHelper
import ai.dunno.dict.utils.app.BottomSheetHelper
import ai.dunno.dict.utils.app.GlobalHelper

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.util.MalformedJsonException
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import java.util.Collections

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every button in initUI registers this activity as its click listener, so all taps are routed
 * through onClick by view id.
 */
class FlashCardActivity : BaseAppCompatActivity(), View.OnClickListener {
    /**
     * Its order is the page order; it is filled from the intent, by the learning-type query or by
     * callback, and callback clears it before refilling.
     */
    private val listEntry: MutableList<Entry> = ArrayList()
    /**
     * Set only by callback; its date is the key under which the last shown word is saved and
     * restored, so while it is null no position is saved.
     */
    internal var category: Category? = null
    internal var historyDatabase: HistoryDatabase? = null
    /**
     * Null when the intent carries no CATEGORY extra, since onCreate maps the -1 default to null.
     */
    private var categoryId: Int? = null
    private var categoryName: String? = null
    /**
     * Replaced each time cards are built; fragment index i corresponds to listEntry[i].
     */
    internal var mPagerAdapter: MyPagerAdapter? = null
    internal var audioHelper: AudioHelper? = null
    private var adsInterval: AdsInterval? = null

    /**
     * Reloads the category's cards from the database. It is also handed to the settings bottom
     * sheet, so a settings change can rerun it; with a null categoryId it returns before doing
     * anything.
     */
    val callback = object : VoidCallback {
        override fun execute() {
            this@FlashCardActivity.historyDatabase?.handleCategory?.getAllEntryInCategory(categoryId ?: return) { category ->
                this@FlashCardActivity.category = category
                findViewById<TextView>(R.id.tv_label).text = category?.name ?: ""
                val gson = Gson()
                category?.entry?.let {
                    // The category stores its entries as a JSON array of EntrySimpleObject, and
                    // the database resolves that array into full Entry objects.
                    val entries = gson.fromJson(it, Array<EntrySimpleObject>::class.java)
                    historyDatabase?.handleEntry?.getEntryByEntrySimpleList(entries) { entries ->
                        listEntry.clear()
                        // Sorting happens in place before filtering, so the cards that survive the
                        // filter keep the chosen sort order.
                        orderEntry(entries)

                        historyDatabase?.scope?.launch {
                            withContext(Dispatchers.IO) {
                                // Mode 4 takes every entry. Mode 0 keeps remember 0 or 1, mode 1
                                // keeps remember 2, mode 2 keeps remember 3 and mode 3 keeps
                                // favorites; any other value adds nothing. For example, mode 1
                                // with remember values [0, 2, 2, 3] keeps two cards.
                                if (preferenceHelper?.getDisplayFlashcard() != 4) {
                                    entries.forEach { item ->
                                        when (preferenceHelper?.getDisplayFlashcard()) {
                                            0 -> {
                                                if (item.remember == 1 || item.remember == 0) {
                                                    listEntry.add(item)
                                                }
                                            }
                                            1 -> {
                                                if (item.remember == 2) {
                                                    listEntry.add(item)
                                                }
                                            }
                                            2 -> {
                                                if (item.remember == 3) {
                                                    listEntry.add(item)
                                                }
                                            }
                                            3 -> {
                                                if (item.favorite != 0) {
                                                    listEntry.add(item)
                                                }
                                            }
                                        }
                                    }
                                } else listEntry.addAll(entries)
                            }

                            // When no entry passes the filter, no new adapter is built here and
                            // handlePlaceHolder below shows the empty layout.
                            withContext(Dispatchers.Main) {
                                if(listEntry.isNotEmpty()){
                                    if(preferenceHelper?.isRandom() == true){
                                        // Shuffling runs after orderEntry, so random mode replaces
                                        // the sort order.
                                        Collections.shuffle(listEntry)
                                    }
                                    mPagerAdapter = MyPagerAdapter(applicationContext, supportFragmentManager)

                                    if (listEntry.isNotEmpty()) {
                                        for (i in 0 until listEntry.size) {
                                            val flashCardFragment = FlashCardFragment.newInstance(i + 1, listEntry.size, listEntry[i].id, listEntry[i].type, listEntry[i], audioHelper){position ->
                                                if(position == findViewById<ViewPager>(R.id.vp_flashcard).currentItem && preferenceHelper?.isAutoNextFlashCard != false){
                                                    historyDatabase?.scope?.launch{
                                                        delay((((preferenceHelper?.getAutoNextFlashCardSpeed() ?: 2f) * 1000).toLong()))
                                                        withContext(Dispatchers.Main){
                                                            findViewById<CustomTextView>(R.id.tv_next).performClick()
                                                        }
                                                    }
                                                }
                                            }
                                            mPagerAdapter?.addFragment(flashCardFragment)
                                        }
                                    }
                                }

                                //Handle placeholder
                                handlePlaceHolder()
                                // In non-random mode the start page comes from the position saved
                                // for this category's date, falling back to 0; random mode always
                                // starts on the first card.
                                findViewById<ViewPager>(R.id.vp_flashcard).currentItem = if(preferenceHelper?.isRandom() != true){
                                    preferenceHelper?.getFlashCardPositionData(listEntry, category.date) ?: 0
                                }else{
                                    0
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Switches between the pager with its bottom bar and the empty layout. The adapter is attached
     * only when there are cards; otherwise the empty animation and message replace the loading
     * image that initUI placed.
     */
    internal fun handlePlaceHolder(){
        findViewById<RelativeLayout>(R.id.layout_bottom).visibility = if(listEntry.isEmpty()) View.GONE else View.VISIBLE
        findViewById<RelativeLayout>(R.id.layout_empty).visibility = if (listEntry.isEmpty()) View.VISIBLE else View.GONE

        if(listEntry.isNotEmpty()){
            findViewById<ViewPager>(R.id.vp_flashcard).adapter = mPagerAdapter
            findViewById<RelativeLayout>(R.id.layout_empty).visibility = View.GONE
            findViewById<ViewPager>(R.id.vp_flashcard).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.layout_bottom).visibility = View.VISIBLE
        }else{
            findViewById<RelativeLayout>(R.id.layout_bottom).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.layout_empty).visibility = View.VISIBLE
            findViewById<ViewPager>(R.id.vp_flashcard).visibility = View.GONE

            Glide.with(this)
                .asGif()
                .load(R.drawable.empty)
                .into(findViewById<AppCompatImageView>(R.id.iv_place_holder))

            findViewById<CustomTextView>(R.id.tv_place_holder).text = getString(R.string.empty_flashcard)
        }
    }

    /**
     * Sets up views and listeners before any data arrives and shows a loading image in the
     * placeholder until cards are built.
     */
    private fun initUI() {
        Glide.with(this)
            .load(R.drawable.loading)
            .placeholder(R.drawable.loading)
            .into(findViewById<AppCompatImageView>(R.id.iv_place_holder))

        findViewById<CustomTextView>(R.id.tv_detail).setOnClickListener(this)
        findViewById<CustomTextView>(R.id.tv_next).setOnClickListener(this)
        findViewById<CustomTextView>(R.id.tv_prev).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_settings).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_skip).setOnClickListener(this)

        // ViewPager raises limits below 1 to 1, so one neighbouring page on each side is still
        // created.
        findViewById<ViewPager>(R.id.vp_flashcard).setOffscreenPageLimit(0)
        // Created here because setupData runs after initUI and passes this helper into every
        // fragment.
        audioHelper = AudioHelper(this)
        findViewById<ViewPager>(R.id.vp_flashcard).addOnPageChangeListener(object: ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Every page selection updates the buttons, speech and saved position through
            // onPageChange.
            override fun onPageSelected(position: Int) {
                onPageChange(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Setting an adapter does not fire onPageSelected for the first page. Page setup is run
        // again after 1 s for the shown card, and skipped when there is no category.
        findViewById<ViewPager>(R.id.vp_flashcard).addOnAdapterChangeListener { viewPager, oldAdapter, newAdapter ->
            historyDatabase?.scope?.launch {
                delay(1000L)
                withContext(Dispatchers.Main){
                    this@FlashCardActivity.category?.date ?: return@withContext
                    onPageChange(viewPager.currentItem)
                }
            }
        }
    }

    /**
     * Returns early with no cards or no adapter; currentPage must be a valid index into both the
     * fragment list and listEntry.
     */
    internal fun onPageChange(currentPage: Int){
        if(listEntry.isEmpty()) return

        val mFragmentList = mPagerAdapter?.mFragmentList ?: return
        val fragment = mFragmentList[currentPage]

        if(fragment is FlashCardFragment){
            // Hands the fragment a block that calls speakText(true), so the card for the selected
            // page is spoken.
            fragment.setOnCreated {
                fragment.speakText(true)
            }
        }

        // The first page hides prev and the last page hides next; a single card hides both.
        if(currentPage == 0){
            findViewById<CustomTextView>(R.id.tv_prev).visibility = View.GONE
        }else{
            findViewById<CustomTextView>(R.id.tv_prev).visibility = View.VISIBLE
        }

        if(currentPage == listEntry.size - 1){
            findViewById<CustomTextView>(R.id.tv_next).visibility = View.GONE
        }else{
            findViewById<CustomTextView>(R.id.tv_next).visibility = View.VISIBLE
        }

        // The position is saved only when random is exactly false; without a category or a
        // category date the method returns here, so lists not tied to a category are never saved.
        if(preferenceHelper?.isRandom() == false){
            preferenceHelper?.setFlashCardPosition(category?.date ?: return, listEntry[currentPage].word)
        }
    }

    /**
     * Sorts the list in place. User-owned categories use their own sorting setting, and others use
     * the notebook setting.
     */
    internal fun orderEntry(entryList: MutableList<Entry>) {
        var currentPos = preferenceHelper?.getSortingModeNotebook()
        if(category?.type == Category.TYPE_USER_OWNER){
            currentPos = preferenceHelper?.getSortingModeNotebookOwner()
        }

        // Modes 0 and 1 compare ids, so ids 5, 2, 9 become 2, 5, 9 or 9, 5, 2. Mode 2 compares
        // words after StringHelper.toNormalLowerText, and any other value, null included, gives
        // the reverse of that.
        entryList.sortWith(Comparator { obj, entry ->
            when (currentPos) {
                0 -> obj.id - entry.id // Ascending by id.
                1 -> entry.id - obj.id // Descending by id.
                2 -> StringHelper.toNormalLowerText(obj.word).compareTo(StringHelper.toNormalLowerText(entry.word)) // Alphabetical.
                else -> -StringHelper.toNormalLowerText(obj.word).compareTo(StringHelper.toNormalLowerText(entry.word)) // Reverse alphabetical.
            }
        })
    }

    /**
     * Without a category and without passed entries, cards come from the learning-type query,
     * labelled 1 Don't know, 2 Not sure, 3 Remember, or otherwise Favorite. Entries passed in the
     * intent take precedence over loading the category through callback.
     */
    private fun setupData() {
        if(categoryId == null && listEntry.isEmpty()){
            historyDatabase?.handleEntry?.getEntriesByLearningType(
                    SettingAdapter.getLearningValue()) {

                // A null result leaves the list empty, and setupEntries then shows the empty
                // layout.
                it?.let { entries -> listEntry.addAll(entries) }
                setupEntries()
                findViewById<TextView>(R.id.tv_label).text = when(SettingAdapter.getLearningValue()){
                    1 -> getString(R.string.dont_know)
                    2 -> getString(R.string.not_sure)
                    3 -> getString(R.string.remember)
                    else -> getString(R.string.favorite)
                }
            }
        }else{
            findViewById<TextView>(R.id.tv_label).text = categoryName

            if(listEntry.isNotEmpty()){
                setupEntries()
            }else{
                callback.execute()
            }
        }

    }

    /**
     * Builds cards from listEntry as it stands, with no filter or shuffle. Unlike callback, it
     * passes an isHistory flag, which is true when the name equals the localized history label.
     * After the delay, its auto-advance checks again that the same page is still shown, so a swipe
     * during the wait cancels the advance.
     */
    private fun setupEntries(){
        mPagerAdapter = MyPagerAdapter(this@FlashCardActivity, supportFragmentManager)
        val isHistory = categoryName == getString(R.string.history)
        if (listEntry.isNotEmpty()) {
            for (i in 0 until listEntry.size) {
                val flashCardFragment = FlashCardFragment.newInstance(i + 1, listEntry.size, listEntry[i].id, listEntry[i].type, listEntry[i], audioHelper, isHistory){position ->
                    if(position == findViewById<ViewPager>(R.id.vp_flashcard).currentItem && preferenceHelper?.isAutoNextFlashCard != false){
                        historyDatabase?.scope?.launch{
                            delay((((preferenceHelper?.getAutoNextFlashCardSpeed() ?: 2f) * 1000).toLong()))
                            withContext(Dispatchers.Main){
                                if(position == findViewById<ViewPager>(R.id.vp_flashcard).currentItem){
                                    findViewById<CustomTextView>(R.id.tv_next).performClick()
                                }
                            }
                        }
                    }
                }
                mPagerAdapter?.addFragment(flashCardFragment)
            }
        }

        findViewById<RelativeLayout>(R.id.layout_bottom).visibility = if(listEntry.isEmpty()) View.GONE else View.VISIBLE
        findViewById<RelativeLayout>(R.id.layout_empty).visibility = if (listEntry.isEmpty()) View.VISIBLE else View.GONE

        findViewById<ViewPager>(R.id.vp_flashcard).adapter = mPagerAdapter

        handlePlaceHolder()
    }

    /**
     * finish is called after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> onBackPressed()

            R.id.tv_detail -> {
                // The current page index must be valid in listEntry, which holds only when the
                // pager was built from this same list.
                val selectedEntry = listEntry[findViewById<ViewPager>(R.id.vp_flashcard).currentItem]
                val intent = Intent(this, DetailActivity::class.java)
                intent.putExtra("QUERY", selectedEntry.word)

                // PAGE is the position of the entry's typeDisplay in GlobalHelper.historyType, or
                // -1 when it is absent.
                intent.putExtra("PAGE", GlobalHelper.historyType.indexOf(selectedEntry.typeDisplay))
                startActivity(intent)
            }

            // Passes callback so the settings sheet can trigger a reload of the cards.
            R.id.iv_settings -> BottomSheetHelper.showSettingsFlashcard(this, callback)

            R.id.iv_skip -> {
                val pageInputDialog = SimpleEditTextDF.newInstance(this)
                pageInputDialog.setDialogTitle(SpannableString(getString(R.string.go_to_page)))
                pageInputDialog.setDoneClickListener { content ->
                    try{
                        // The user types a 1-based page and it is stored 0-based. With 10 cards,
                        // input 15 gives 14, which is clamped to 9, and input 0 gives -1, which is
                        // raised to 0. Input such as "2.5" fails toInt and leaves the page
                        // unchanged.
                        var page = content.toInt() - 1
                        if(page > (mPagerAdapter?.count ?: 0)){
                            page = (mPagerAdapter?.count ?: 0) - 1
                        }

                        if(page < 0){
                            page = 0
                        }

                        findViewById<ViewPager>(R.id.vp_flashcard).currentItem = page
                    }catch (ignored: java.lang.NumberFormatException){

                    }

                    // The listener returns true whether or not parsing succeeded.
                    true
                }
                // The decimal flag lets the keyboard offer a point, but toInt rejects such input.
                pageInputDialog.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                // The field is prefilled with the current page in 1-based form.
                pageInputDialog.setEditText((findViewById<ViewPager>(R.id.vp_flashcard).currentItem + 1).toString())
                pageInputDialog.show()
            }

            R.id.tv_prev -> {
                // ViewPager clamps the requested index to the valid range, so pressing prev on the
                // first page stays on it.
                findViewById<ViewPager>(R.id.vp_flashcard).currentItem = findViewById<ViewPager>(R.id.vp_flashcard).currentItem - 1
            }

            R.id.tv_next -> {
                // The auto-advance path calls performClick here even when the button is hidden on
                // the last page; the clamped index then leaves the pager on that page.
                findViewById<ViewPager>(R.id.vp_flashcard).currentItem = findViewById<ViewPager>(R.id.vp_flashcard).currentItem + 1
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flash_card)
        historyDatabase = HistoryDatabase(this)

        // -1 is the missing-extra default and is turned into null just below.
        categoryId = intent.getIntExtra("CATEGORY", -1)
        categoryName = intent?.getStringExtra("CATEGORY_NAME") ?: "Flashcard"
        // Without ENTRIES the JSON is an empty array, so listEntry stays empty and setupData falls
        // back to the category or learning-type source.
        val data = intent.getStringExtra("ENTRIES") ?: "[]"

        if(categoryId == -1){
            categoryId = null
        }

        try {
            // A parse failure is ignored and leaves listEntry empty.
            listEntry.addAll(Gson().fromJson(data, object : TypeToken<MutableList<Entry>>() {}.type) as MutableList<Entry>)
        } catch (ignored: JsonSyntaxException) {

        } catch (ignored: MalformedJsonException) {

        }

        // initUI must run before setupData so the audio helper and pager listeners exist when
        // cards are built.
        initUI()
        setupData()

        // adsBanner is the inherited field from the base activity; the banner is tied to this
        // activity's lifecycle.
        adsBanner = AdsBanner(this, lifecycle)
        adsBanner?.createBanner(findViewById<LinearLayout>(R.id.adsView), false)

        adsInterval = AdsInterval(this)
        adsInterval?.showIntervalAds()
    }

    /**
     * The database and speech engine are released here before the base class tears down.
     */
    override fun onDestroy() {
        adsInterval?.showIntervalAds()
        historyDatabase?.closeDB()
        audioHelper?.releaseSpeech()
        super.onDestroy()
    }
}
