/*
 * Shows a swipeable deck of flashcards, one FlashCardFragment per Entry, in a ViewPager.
 * initConfig runs prepare, then initUI, then setupData. The deck comes from one of three sources:
 * a JSON list passed in the intent, entries loaded by the learning type chosen in SettingAdapter,
 * or a category's entries, which the shared callback loads, sorts, filters and shows. Page changes
 * speak the current card and save its position. An optional auto mode uses two chained coroutine
 * jobs to flip the card and then advance to the next one.
 */
package ai.dunno.dict.activity.notebook

import ai.dunno.dict.R
import ai.dunno.dict.activity.DetailActivity
import ai.dunno.dict.adapter.MyPagerAdapter
import ai.dunno.dict.adapter.SettingAdapter
import ai.dunno.dict.base.binding_base.ViewBindingActivity
import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.ActivityFlashCardBinding
import ai.dunno.dict.fragment.FlashCardFragment
import ai.dunno.dict.fragment.dialog.SimpleEditTextDF
import ai.dunno.dict.google.admob.AdsBanner
import ai.dunno.dict.google.admob.AdsInterval
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.BottomSheetHelper
import ai.dunno.dict.utils.app.GlobalHelper

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.SpannableString
import android.view.View

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.MalformedJsonException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Also acts as the click listener for every toolbar and bottom-bar button; onClick dispatches on
 * the view id.
 */
class FlashCardActivity : ViewBindingActivity<ActivityFlashCardBinding>(), View.OnClickListener {

    /**
     * Backs the pager: page index N always shows listEntry[N], so any reorder or refill must be
     * followed by rebuilding mPagerAdapter.
     */
    private val listEntry = mutableListOf<Entry>()
    private var historyDatabase: HistorySQLiteDB? = null
    /**
     * Null when the intent has no category, which prepare maps from the -1 default.
     */
    private var categoryId: Int? = null
    private var categoryName: String? = null
    /**
     * Set only by the callback; onPageChange, the adapter listener and orderEntry read it for the
     * saved position and the sort mode.
     */
    private var category: Category? = null
    private var mPagerAdapter: MyPagerAdapter? = null
    private var adsInterval: AdsInterval? = null
    private var speakTextHelper: SpeakTextHelper? = null
    /**
     * Runs the display-mode filter and the auto-flip and auto-next delays off the main thread;
     * onDestroy cancels it, after which no new coroutines start in it.
     */
    private var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * Loads a category's entries from the database, sorts them, filters them by the flashcard
     * display mode, then rebuilds the pager on the main thread. setupData calls it, and it is also
     * handed to the settings bottom sheet and exposed through getCallback so the deck can be
     * rebuilt from outside.
     */
    private val callback = object : VoidCallback {
        override fun execute() {
            // Without a category id there is nothing to load, so the deck stays as it is.
            val id = categoryId ?: return
            historyDatabase?.handleCategory?.getAllEntryInCategory(id) { category ->
                this@FlashCardActivity.category = category
                binding.tvLabel.text = category?.name ?: ""
                if (category != null) {
                    val entriesSimpleObjectList = category.entriesSimpleObjectList
                    if (entriesSimpleObjectList != null) {
                        historyDatabase?.handleEntry?.getEntryBySimpleListAsync(entriesSimpleObjectList) { entries ->
                            orderEntry(entries)
                            scope.launch {
                                val filtered = mutableListOf<Entry>()
                                // Mode 4 shows every entry; the other modes filter by remember state or favorite
                                when (prefHelper?.getDisplayFlashcard()) {
                                    4 -> filtered.addAll(entries)
                                    else -> {
                                        for (entry in entries) {
                                            // Any display value other than 0 to 3 here matches no
                                            // branch, so the filtered list ends up empty and the
                                            // empty placeholder is shown.
                                            when (prefHelper?.getDisplayFlashcard()) {
                                                0 -> {
                                                    // Mode 0 keeps remember values 0 and 1 together;
                                                    // modes 1 and 2 each keep exactly one remember
                                                    // value.
                                                    if (entry.remember == 1 || entry.remember == 0) {
                                                        filtered.add(entry)
                                                    }
                                                }
                                                1 -> {
                                                    if (entry.remember == 2) {
                                                        filtered.add(entry)
                                                    }
                                                }
                                                2 -> {
                                                    if (entry.remember == 3) {
                                                        filtered.add(entry)
                                                    }
                                                }
                                                3 -> {
                                                    if (entry.favorite != 0) {
                                                        filtered.add(entry)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                withContext(Dispatchers.Main) {
                                    // The list is replaced in place rather than reassigned,
                                    // because the click handlers and the page listener all read
                                    // this same list.
                                    listEntry.clear()
                                    listEntry.addAll(filtered)
                                    if (listEntry.isNotEmpty()) {
                                        if (prefHelper?.isRandom() == true) {
                                            listEntry.shuffle()
                                        }
                                        // Only a non-empty result builds a new adapter;
                                        // handlePlaceHolder then attaches it to the pager, or
                                        // hides the pager if the list is empty.
                                        mPagerAdapter = MyPagerAdapter(applicationContext, supportFragmentManager)
                                        for ((index, entry) in listEntry.withIndex()) {
                                            val fragment = FlashCardFragment.newInstance(
                                                index + 1,
                                                listEntry.size,
                                                entry.id,
                                                entry.type,
                                                entry,
                                                speakTextHelper
                                            ) {
                                                callbackCreateFlashcard()
                                            }
                                            mPagerAdapter?.addFragment(fragment)
                                        }
                                    }
                                    handlePlaceHolder()
                                    // With random off, the pager reopens at the position saved for
                                    // this category's date; a shuffled deck always starts at page
                                    // 0, because a saved index would not match the new order.
                                    binding.vpFlashcard.setCurrentItem(
                                        if (prefHelper?.isRandom() != true) {
                                            prefHelper?.getFlashCardPositionData(
                                                listEntry,
                                                category.date
                                            ) ?: 0
                                        } else {
                                            0
                                        }
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private var autoFlipJob: Job? = null
    private var autoNextJob: Job? = null

    override fun getViewBinding(): ActivityFlashCardBinding =
        ActivityFlashCardBinding.inflate(layoutInflater)

    override fun ActivityFlashCardBinding.initConfig(savedInstanceState: Bundle?) {
        prepare()
        initUI()
        setupData()
        // When isMaxPing is set, the banner and interval ads are skipped, but the deck is still
        // fully set up.
        if (prefHelper?.isMaxPing == true) return
        adsBanner = AdsBanner(this@FlashCardActivity, lifecycle)
        adsBanner?.createBanner(binding.layoutAds.adsView, false)
        adsInterval = AdsInterval(this@FlashCardActivity, supportFragmentManager)
        // Assumed to be non-null because it is assigned on the line above.
        adsInterval!!.showIntervalAds()
    }


    private fun prepare() {
        historyDatabase = HistorySQLiteDB.getInstance(this)
        speakTextHelper = SpeakTextHelper.newInstance(this)
        // The -1 default marks a missing category and is turned into null a few lines below.
        categoryId = intent.getIntExtra("CATEGORY", -1)
        categoryName = intent?.getStringExtra("CATEGORY_NAME") ?: "Flashcard"
        // A missing ENTRIES extra falls back to an empty JSON array, which parses to an empty
        // list.
        val list = intent.getStringExtra("ENTRIES") ?: "[]"
        if (categoryId == -1) categoryId = null
        // Any parse failure is swallowed and leaves listEntry empty, so setupData then falls
        // through to the database paths.
        try {
            val temp = Gson().fromJson<List<Entry>>(
                list,
                object : TypeToken<List<Entry>>() {}.type
            )
            listEntry.addAll(temp)
        } catch (e: JsonSyntaxException) {
        } catch (e: MalformedJsonException) {
        } catch (e: NullPointerException) {
        }

    }

    private fun initUI() {
        Glide.with(this)
            .load(R.drawable.loading)
            .placeholder(R.drawable.loading)
            .into(binding.fragmentFlashcardEmpty.ivPlaceHolder)
        binding.tvDetail.setOnClickListener(this)
        binding.tvNext.setOnClickListener(this)
        binding.tvPrev.setOnClickListener(this)

        binding.ivBack.setOnClickListener(this)
        binding.ivSettings.setOnClickListener(this)
        binding.ivSkip.setOnClickListener(this)

        binding.ivPlay.setOnClickListener(this)

        // Keeps only one neighbouring card on each side alive.
        binding.vpFlashcard.offscreenPageLimit = (1)
        binding.vpFlashcard.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                onPageChange(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        // Whenever the adapter changes and the saved position is 0, onPageChange(0) is called
        // directly, so the first card gets the same speech and button setup that a swipe would
        // give it.
        binding.vpFlashcard.addOnAdapterChangeListener { _, _, _ ->
            val currentCategory = category
            if (currentCategory != null &&
                prefHelper?.getFlashCardPositionData(listEntry, currentCategory.date) == 0
            ) {
                onPageChange(0)
            }
        }
        // Sets the play or pause icon to match the stored auto-next preference before any card is
        // shown.
        updateAutoNextImage()
    }

    /**
     * Picks the deck source. With no category and no entries passed in, it loads by learning type.
     * With entries passed in, it shows them as given. Otherwise it asks the callback to load the
     * category.
     */
    private fun setupData() {
        if (categoryId == null && listEntry.isEmpty()) {
            historyDatabase?.handleEntry?.getEntriesByLearningType(
                SettingAdapter.learningValue
            ) {
                listEntry.addAll(it)
                setupEntries()
                // Learning values 1, 2 and 3 map to dont_know, not_sure and remember; every other
                // value labels the deck as favorites.
                when (SettingAdapter.learningValue) {
                    1 -> binding.tvLabel.text = getString(R.string.dont_know)
                    2 -> binding.tvLabel.text = getString(R.string.not_sure)
                    3 -> binding.tvLabel.text = getString(R.string.remember)
                    else -> binding.tvLabel.text = getString(R.string.favorite)
                }
            }
            return
        }

        binding.tvLabel.text = categoryName

        if (listEntry.isNotEmpty()) {
            setupEntries()
            return
        }

        callback.execute()
    }

    private fun setupEntries() {
        mPagerAdapter =
            MyPagerAdapter(
                this,
                supportFragmentManager
            )
        // The History deck is recognised only by comparing the category name with the localized
        // history string, and fragments receive this as a flag.
        val isHistory = categoryName == getString(R.string.history)
        if (listEntry.isNotEmpty()) {
            for ((index, entry) in listEntry.withIndex()) {
                mPagerAdapter?.addFragment(
                    FlashCardFragment.newInstance(
                        index + 1,
                        listEntry.size,
                        entry.id,
                        entry.type,
                        entry,
                        speakTextHelper,
                        isHistory
                    ) {
                        callbackCreateFlashcard()
                    }
                )
            }
        }

        binding.layoutBottom.visibility = if (listEntry.isEmpty()) View.GONE else View.VISIBLE
        binding.fragmentFlashcardEmpty.layoutEmpty.visibility =
            if (listEntry.isNotEmpty()) View.GONE else View.VISIBLE
        // Attaching the adapter also fires the adapter change listener registered in initUI.
        binding.vpFlashcard.adapter = mPagerAdapter
        handlePlaceHolder()
    }

    /**
     * Runs on every page selection. It speaks the new card, hides Prev on the first page and Next
     * on the last, and saves the current word as the resume point when random mode is off.
     */
    private fun onPageChange(position: Int) {
        if (listEntry.isNotEmpty()) {
            // Returns early if no adapter has been built yet; position indexes the fragment list
            // and listEntry alike, so both must have the same length.
            val fragmentList = mPagerAdapter?.mFragmentList ?: return
            val fragment = fragmentList[position]
            if (fragment is FlashCardFragment) {
                fragment.autoSpeakText()
            }

            if (position == 0) {
                binding.tvPrev.visibility = View.GONE
            } else {
                binding.tvPrev.visibility = View.VISIBLE
            }
            if (position == listEntry.lastIndex) {
                binding.tvNext.visibility = View.GONE
            } else {
                binding.tvNext.visibility = View.VISIBLE
            }
            // The position is saved as the card's word under the category date, and only for
            // category decks that are not shuffled.
            if (prefHelper?.isRandom() == false) {
                category?.let {
                    prefHelper?.setFlashCardPosition(
                        it.date,
                        listEntry[position].word
                    )
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_detail -> {
                val currentPosition = binding.vpFlashcard.currentItem
                // Bounds-checks the pager index before using it on listEntry, because the list can
                // be empty or replaced by the callback.
                if (listEntry.isNotEmpty() && currentPosition >= 0 && currentPosition < listEntry.size) {
                    val entry = listEntry[binding.vpFlashcard.currentItem]
                    Intent(this, DetailActivity::class.java).apply {
                        putExtra("QUERY", entry.word)
                        // PAGE is the index of the entry's display type in
                        // GlobalHelper.historyType, or -1 if it is not listed there.
                        putExtra("PAGE", GlobalHelper.historyType.indexOf(entry.typeDisplay))
                        startActivity(this)
                    }
                }
            }
            R.id.tv_next -> {
                // Wraps around. With 5 fragments on page 4, 4 + 1 >= 5 sends the pager back to
                // page 0. The auto-next job clicks this button, so auto mode loops through the
                // deck.
                if (binding.vpFlashcard.currentItem + 1 >= mPagerAdapter?.mFragmentList?.size ?: 0) {
                    binding.vpFlashcard.setCurrentItem(0)
                } else {
                    binding.vpFlashcard.setCurrentItem(binding.vpFlashcard.currentItem + 1)
                }
            }
            R.id.tv_prev -> {
                // The pager index is never negative, so this always steps back one page; the Prev
                // button itself is hidden on page 0 by onPageChange.
                if (binding.vpFlashcard.currentItem < 0) {
                    binding.vpFlashcard.setCurrentItem((mPagerAdapter?.mFragmentList?.size ?: 1) - 1)
                } else {
                    binding.vpFlashcard.setCurrentItem(binding.vpFlashcard.currentItem - 1)
                }
            }
            R.id.iv_back -> {
                onBackPressed()
            }
            R.id.iv_settings -> {
                BottomSheetHelper.showSettingsFlashcard(
                    this,
                    object : StringCallback {
                        override fun execute(result: String) {
                            // The sheet reports "true" when auto playback should restart; the icon
                            // is refreshed either way, since the sheet can change the auto-next
                            // setting.
                            if (result == "true")
                                callbackCreateFlashcard()
                            updateAutoNextImage()
                        }
                    },
                    callback
                )
            }
            R.id.iv_play -> {
                // Toggles auto-next. Turning it on starts a cycle at once, and turning it off
                // makes pending jobs stop at their next preference check.
                if (prefHelper?.isAutoNextFlashCard == true) {
                    prefHelper?.isAutoNextFlashCard = false
                } else {
                    prefHelper?.isAutoNextFlashCard = true
                    callbackCreateFlashcard()
                }
                updateAutoNextImage()
            }
            R.id.iv_skip -> {
                val simpleEditTextDF = SimpleEditTextDF.newInstance(this)
                simpleEditTextDF.setDialogTitle(SpannableString(getString(R.string.go_to_page)))
                simpleEditTextDF.setDoneClickListener {
                    try {
                        // The user types a 1-based page number. With 10 pages, an input of 15
                        // gives 14, which is above 10 and is clamped to 9. An input of 0 gives -1
                        // and becomes page 0.
                        var goTo = it.toInt() - 1
                        if (goTo > mPagerAdapter?.count ?: 0) {
                            goTo = (mPagerAdapter?.count ?: 0) - 1
                        }
                        binding.vpFlashcard.setCurrentItem(
                            if (goTo >= 0) {
                                goTo
                            } else 0
                        )
                    } catch (e: NumberFormatException) {
                    }
                    return@setDoneClickListener true
                }
                simpleEditTextDF.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                // The dialog opens showing the current page, converted to 1-based.
                simpleEditTextDF.setEditText((binding.vpFlashcard.currentItem + 1).toString())
                simpleEditTextDF.show()

            }
        }
    }

    private fun updateAutoNextImage() {
        if (prefHelper?.isAutoNextFlashCard == true) {
            binding.ivPlay.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_baseline_pause_24))
        } else {
            binding.ivPlay.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_baseline_play_arrow_24))
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    fun getCallback() = callback

    /**
     * Starts one auto cycle: wait, flip the current card if back-flip is on, wait again, then
     * click Next. Both jobs are cancelled first, so repeated calls from fragments, settings or the
     * play button never stack timers. For example, with speed 2 and back-flip on, the flip happens
     * at 2 s and the advance at 4 s; with back-flip off, the advance happens at 2 s.
     */
    private fun callbackCreateFlashcard() {
        autoFlipJob?.cancel()
        autoNextJob?.cancel()
        // Only an explicit false stops the cycle here; a null prefHelper lets it run.
        if (prefHelper?.isAutoNextFlashCard == false) return
        autoFlipJob = scope.launch {
            val shouldFlip = prefHelper?.isAutoBackFlip() == true
            val waitingFlipTime =
                if (shouldFlip) prefHelper?.getAutoNextFlashCardSpeed() ?: 3f
                else 0f
            // The speed is in seconds as a Float, so 1.5 gives a 1500 ms delay.
            delay((1000 * waitingFlipTime).toLong())
            withContext(Dispatchers.Main) {
                // Checks the preference again after the delay, because the user may have paused
                // auto mode while the job was waiting.
                if (prefHelper?.isAutoNextFlashCard == false) return@withContext
                if (shouldFlip) {
                    // getOrNull guards against the pager index pointing past a rebuilt, shorter
                    // fragment list.
                    val fragment = mPagerAdapter?.mFragmentList?.getOrNull(binding.vpFlashcard.currentItem)
                    (fragment as? FlashCardFragment)?.autoFlipCard()
                }
                // The advance job is launched from inside the flip job, so cancelling autoFlipJob
                // before this point also stops the advance from ever being scheduled.
                autoNextJob = scope.launch {
                    delay(((prefHelper?.getAutoNextFlashCardSpeed() ?: 3f) * 1000).toLong())
                    withContext(Dispatchers.Main) {
                        if (prefHelper?.isAutoNextFlashCard == false) return@withContext
                        // Goes through the Next button's click handler so the same wrap-around
                        // rule applies.
                        binding.tvNext.performClick()
                    }
                }
            }
        }
    }

    /**
     * Syncs the pager, bottom bar and empty-state views with listEntry. It is also the point where
     * the callback's new adapter is attached to the pager.
     */
    private fun handlePlaceHolder() {
        binding.layoutBottom.visibility =
            if (listEntry.isEmpty()) View.GONE else View.VISIBLE
        binding.fragmentFlashcardEmpty.layoutEmpty.visibility =
            if (listEntry.isEmpty()) View.VISIBLE else View.GONE
        if (listEntry.isNotEmpty()) {
            binding.vpFlashcard.adapter = mPagerAdapter
            binding.fragmentFlashcardEmpty.layoutEmpty.visibility = View.GONE
            binding.vpFlashcard.visibility = View.VISIBLE
            binding.layoutBottom.visibility = View.VISIBLE
        } else {
            binding.layoutBottom.visibility = View.GONE
            binding.fragmentFlashcardEmpty.layoutEmpty.visibility = View.VISIBLE
            binding.vpFlashcard.visibility = View.GONE
            // The empty state swaps the loading image set in initUI for an animated GIF and a text
            // message.
            Glide.with(this)
                .asGif()
                .load(R.drawable.empty)
                .into(binding.fragmentFlashcardEmpty.ivPlaceHolder)
            binding.fragmentFlashcardEmpty.tvPlaceHolder.text = getString(R.string.empty_flashcard)
        }
    }

    /**
     * Sorts in place. The mode comes from the owner-notebook preference when the loaded category
     * is TYPE_USER_OWNER, and from the general notebook preference otherwise. Modes 0 and 1 sort
     * by id ascending and descending; mode 2 sorts by normalized lower-case word; any other mode
     * sorts by that word in reverse.
     */
    private fun orderEntry(entryList: MutableList<Entry>) {
        entryList.sortWith { o1, o2 ->
            val sortMode = if (this.category?.type == Category.TYPE_USER_OWNER) {
                prefHelper?.getSortingModeNotebookOwner()
            } else {
                prefHelper?.getSortingModeNotebook()
            }
            when (sortMode) {
                0 -> {
                    o1.id - o2.id
                }
                1 -> {
                    -(o1.id - o2.id)
                }
                2 -> {
                    StringHelper.toNormalLowerText(o1.word).compareTo(StringHelper.toNormalLowerText(o2.word))
                }
                else -> {
                    -StringHelper.toNormalLowerText(o1.word).compareTo(StringHelper.toNormalLowerText(o2.word))
                }
            }
        }
    }


    override fun onDestroy() {
        // Shows an interval ad on exit, stops any speech in progress, and cancels the scope so
        // pending auto-flip and auto-next jobs never touch the destroyed views.
        adsInterval?.showIntervalAds()
        speakTextHelper?.stop()
        scope.cancel()
        super.onDestroy()
    }
}
