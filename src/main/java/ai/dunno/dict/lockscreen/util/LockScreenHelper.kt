/*
 * Builds the lock screen's word list from saved categories and drives three dialogs that pick
 * categories, the learning mode and a repeat window. create loads all categories into
 * categoriesList. getData then works out which ones are chosen by matching their date against the
 * stored JSON, queues a deferred callback and starts an import with loading shown. That callback
 * runs only when hideLoading is called: it parses each chosen category's entry JSON, fills both
 * the instance list and the shared companion list, saves the selection and fires
 * onEntryListChange. Choices made in the dialogs are written to LockScreenPreferenceHelper.
 */
package ai.dunno.dict.lockscreen.util

import ai.dunno.dict.R
import ai.dunno.dict.custom.CustomTextView
import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databases.history_database.util.ImportCategoryHelper
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.lockscreen.adapter.LockScreenCategoryAdapter
import ai.dunno.dict.lockscreen.adapter.RadioChosenSimpleAdapter
import ai.dunno.dict.lockscreen.fragment.MainLockScreenFragment
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.CoroutineHelper

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Construct only while the fragment is attached and its view exists: the preference helper takes
 * requireActivity() and the coroutine helper takes viewLifecycleOwner, and both throw otherwise.
 */
class LockScreenHelper(
    private val fragment: MainLockScreenFragment,
    private val historyDatabase: HistorySQLiteDB
) {
    /**
     * Dismissed by hideLoading when it is not null.
     */
    private var loadingDialog: Dialog? = null
    /**
     * Holds the entries of the chosen categories in category order, with each category's block
     * sorted by id. It is cleared on every reload and refilled only when the deferred callback
     * runs.
     */
    val entrySimpleObjectList = arrayListOf<EntrySimpleObject>()
    /**
     * Work queued by getData or the category dialog and run by hideLoading, so the refill happens
     * when hideLoading is called rather than when the import starts.
     */
    private var itemClickCallback: () -> Unit = {}
    private val lockScreenPreferenceHelper: LockScreenPreferenceHelper =
        LockScreenPreferenceHelper(fragment.requireActivity())
    /**
     * All known categories, filled by create; selections are matched against this list by date, so
     * the chosen objects always come from here.
     */
    var categoriesList: ArrayList<Category> = arrayListOf()
    private val coroutineHelper: CoroutineHelper
    /**
     * Called after the entry lists have been refilled, so listeners see the new contents.
     */
    var onEntryListChange: () -> Unit = {}

    companion object {
        /**
         * Holds the same entries as entrySimpleObjectList but is shared by every instance; each
         * reload clears and refills it in step with the instance list.
         */
        val staticEntrySimpleList: ArrayList<EntrySimpleObject> = arrayListOf()

        var knowCount = 0

        var notSureCount = 0

        var unknowCount = 0

        val UNKNOW = 1
        val NOT_SURE = 2
        val KNOW = 3
    }

    init {
        coroutineHelper = CoroutineHelper(fragment.viewLifecycleOwner)
    }

    /**
     * The lambda receives the loaded categories and appends them to categoriesList, so calling
     * create twice duplicates them. It then runs getData, which passes onReady on to the deferred
     * callback.
     */
    fun create(onReady: () -> Unit) {
        ImportCategoryHelper(fragment.context, historyDatabase, coroutineHelper) { categorys ->
            categoriesList.addAll(categorys)
            getData(onReady)
        }
    }


    /**
     * Lets the user tick categories. On accept, the ticked ones are mapped back to entries of
     * categoriesList, and only a selection that differs from the stored JSON triggers a reload. An
     * empty selection keeps the dialog open and shows a snackbar instead.
     */
    fun showDialogChoseCategory() {
        val dialog: AlertDialog.Builder = AlertDialog.Builder(fragment.activity)
        val viewSimple = LayoutInflater.from(fragment.activity)
            .inflate(R.layout.dialog_simple_recyclerview, null, false)
        dialog.setView(viewSimple)
        val rvSimple = viewSimple.findViewById<RecyclerView>(R.id.rvSimple)
        val btnAccept = viewSimple.findViewById<Button>(R.id.btnAccept)
        val btnCancel = viewSimple.findViewById<Button>(R.id.btnCancel)
        val constraintLayout = viewSimple.findViewById<RelativeLayout>(R.id.constraintContent)
        val adapter =
            LockScreenCategoryAdapter(this.fragment.requireActivity(), this.categoriesList)
        rvSimple.adapter = adapter
        rvSimple.layoutManager = LinearLayoutManager(fragment.requireActivity())
        val dialogChose = dialog.create()
        btnAccept.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    if (adapter.chosenCategoryArrayList.size > 0) {
                        val selectedCategories = arrayListOf<Category>()
                        //đổi all list sang json
                        val chosenCategoriesJson = Gson().toJson(adapter.chosenCategoryArrayList)
                        //duyệt qua list all
                        categoriesList.indices.forEach { position ->
                            //kiểm tra text list đã chọn có tồn tại list all hay không
                            if (chosenCategoriesJson.contains("\"date\":${categoriesList[position].date}")) {
                                selectedCategories.add(categoriesList[position])
                            }
                        }
                        adapter.chosenCategoryArrayList = selectedCategories
                        val selectedCategoriesJson = Gson().toJson(adapter.chosenCategoryArrayList)
                        // Comparing JSON strings skips the reload when the same set is chosen
                        // again, leaving positions and lists untouched; both strings list
                        // categories in categoriesList order.
                        if (selectedCategoriesJson != lockScreenPreferenceHelper.categoriesChosen) {
                            // Both lists are emptied now and stay empty until hideLoading runs the
                            // callback.
                            entrySimpleObjectList.clear()
                            staticEntrySimpleList.clear()
                            // Saved here and again inside the callback with the same contents.
                            lockScreenPreferenceHelper.setCategoriesChoosen(
                                selectedCategoriesJson
                            )
                            // Unlike getData's callback, this one resets currentPosition and
                            // progressPosition to 0 because the word list changed, and it calls no
                            // onReady.
                            itemClickCallback = {
                                adapter.chosenCategoryArrayList.forEach { category ->
                                    val arrayEntry =
                                        Gson().fromJson(
                                            category.entry,
                                            Array<EntrySimpleObject>::class.java
                                        )
                                    addEntryToListSimple(arrayEntry)
                                }
                                lockScreenPreferenceHelper.currentPosition = 0
                                lockScreenPreferenceHelper.progressPosition = 0
                                onEntryListChange()
                                val categorys = Gson().toJson(adapter.chosenCategoryArrayList)
                                lockScreenPreferenceHelper.setCategoriesChoosen(categorys)
                            }
                            val importCategory =
                                ImportCategoryHelper(fragment.context, historyDatabase, coroutineHelper)
                            fragment.showLoading(true)
                            importCategory.execute(adapter.chosenCategoryArrayList)
                        }
                        // Dismissed after accept whether or not a reload was started.
                        dialogChose.dismiss()
                    } else {
                        Snackbar.make(
                            constraintLayout,
                            R.string.please_chose_at_least_one_category,
                            Snackbar.LENGTH_SHORT
                        ).show()
                    }
                }
            }, 0.96f)
        }
        btnCancel.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    dialogChose.dismiss()
                }
            }, 0.96f)
        }
        dialogChose.show()
    }

    /**
     * Does nothing when categoriesList is empty, and then onReady is never called. The stored
     * selection string must not be null, since the !! below throws on it.
     */
    fun getData(onReady: () -> Unit) {
        if (categoriesList.isEmpty()) return
        entrySimpleObjectList.clear()
        staticEntrySimpleList.clear()
        val listCategoryChoosenStringStatic = lockScreenPreferenceHelper.categoriesChosen
        // Parsed only so its size can be compared with the matched list.
        val listCategoryChoosenStatic =
            Gson().fromJson(listCategoryChoosenStringStatic, Array<Category>::class.java)
        val listCategoryChoosen = arrayListOf<Category>()
        for (position in categoriesList.indices) {
            //kiểm tra text list luu tru có tồn tại trong list all hay không
            if (listCategoryChoosenStringStatic!!.contains("\"date\":${categoriesList[position].date}")) {
                listCategoryChoosen.add(categoriesList[position])
            }
        }
        // A size mismatch, such as 3 stored categories of which only 2 are still in
        // categoriesList, resets both saved positions to 0.
        if (listCategoryChoosen.size != listCategoryChoosenStatic.size) {
            lockScreenPreferenceHelper.currentPosition = 0
            lockScreenPreferenceHelper.progressPosition = 0
        }
        // When nothing matched, falls back to the first category of type TYPE_FREE_NOTEBOOK, and
        // if there is none, to every category.
        if (listCategoryChoosen.size == 0) {
            for (category in categoriesList) {
                if (category.type == Category.TYPE_FREE_NOTEBOOK) {
                    listCategoryChoosen.add(category)
                    break
                }
            }
            if (listCategoryChoosen.size == 0) {
                listCategoryChoosen.addAll(categoriesList)
            }
        }

        // Runs on hideLoading. It parses each chosen category's entry JSON into entries and saves
        // the effective selection, which may be the fallback, so later calls match it. It then
        // notifies listeners and calls onReady.
        itemClickCallback = {
            listCategoryChoosen.forEach { category ->
                val arrayEntry =
                    Gson().fromJson(category.entry, Array<EntrySimpleObject>::class.java)
                addEntryToListSimple(arrayEntry)
            }
            val categorys = Gson().toJson(listCategoryChoosen)
            lockScreenPreferenceHelper.setCategoriesChoosen(categorys)
            onEntryListChange()
            onReady()
        }
        // Shows loading and starts the import; the list is filled only when hideLoading later runs
        // itemClickCallback.
        val importCategory =
            ImportCategoryHelper(fragment.context, historyDatabase, coroutineHelper)
        fragment.showLoading(true)
        importCategory.execute(listCategoryChoosen)
    }

    /**
     * Sorts the array in place by id, then appends it to both lists. Sorting is per call, so
     * across categories the order follows category order: ids [7,2] then [5] become 2,7,5.
     */
    private fun addEntryToListSimple(listTemp: Array<EntrySimpleObject>) {
        if (listTemp.size > 1)
            listTemp.sortBy { it.id }
        entrySimpleObjectList.addAll(listTemp)
        staticEntrySimpleList.addAll(listTemp)

    }

    /**
     * Shows four radio options whose indices 0 to 3 (learn, hide detail, quiz, all) are what
     * learningMode stores. The adapter's third argument is true only when there are at least 4
     * entries. Cancel leaves the saved mode unchanged.
     */
    fun showLearningModeDialog(context: Context) {
        val simpleDatas = arrayListOf<String>()
        simpleDatas.add(context.getString(R.string.learn))
        simpleDatas.add(context.getString(R.string.hide_detail))
        simpleDatas.add(context.getString(R.string.quiz))
        simpleDatas.add(context.getString(R.string.all))
        val viewSimple = LayoutInflater.from(context).inflate(
            R.layout.dialog_simple_recyclerview,
            null,
            false
        )
        val builderSimple = AlertDialog.Builder(context)
        builderSimple.setView(viewSimple)
        val dialogSimple = builderSimple.create()
        dialogSimple.show()
        val rvSimple = viewSimple.findViewById<RecyclerView>(R.id.rvSimple)
        val btnAccept = viewSimple.findViewById<Button>(R.id.btnAccept)
        val btnCancel = viewSimple.findViewById<Button>(R.id.btnCancel)
        val tvHeader = viewSimple.findViewById<CustomTextView>(R.id.tvHeader)
        val adapter =
            RadioChosenSimpleAdapter(context, simpleDatas, entrySimpleObjectList.size >= 4)
        adapter.chosenPosition = lockScreenPreferenceHelper.learningMode
        rvSimple.adapter = adapter
        rvSimple.layoutManager = LinearLayoutManager(context)
        tvHeader.text = fragment.getString(R.string.learning_mode)
        btnAccept.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    lockScreenPreferenceHelper.learningMode = adapter.chosenPosition
                    dialogSimple.dismiss()
                }

            }, 0.96f)
        }
        btnCancel.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    dialogSimple.dismiss()
                }
            }, 0.96f)
        }
    }


    /**
     * Lets the user turn repeat mode on and choose how many words to repeat in a window that
     * starts at the current position. Returns without a dialog when there are no entries.
     */
    fun showDialogRepeat(onAccept: (repeatCount: Int) -> Unit, onNotAccept: () -> Unit) {
        if (entrySimpleObjectList.isNullOrEmpty()) return
        val builder =
            AlertDialog.Builder(fragment.requireActivity())
        val view = LayoutInflater.from(fragment.requireActivity())
            .inflate(R.layout.dialog_repeat_setup, null, false)
        builder.setView(view)
        val dialog = builder.create()
        dialog.show()
        // Captured once on open, so both the displayed time and the saved repeatTime refer to when
        // the dialog appeared, not when it was accepted.
        val timeNow = System.currentTimeMillis()
        val currentPosition = lockScreenPreferenceHelper.currentPosition
        // number of times "next" was pressed, shifts the repeat window forward
        var position = 0
        val swRepeat = view.findViewById<SwitchCompat>(R.id.switchRepeat)
        val tvTimeRepeat = view.findViewById<CustomTextView>(R.id.tvTimeRepeat)
        val tvInformation = view.findViewById<CustomTextView>(R.id.tvCountLabelDetail)
        val tvCount = view.findViewById<CustomTextView>(R.id.tvCount)
        val seekBar = view.findViewById<AppCompatSeekBar>(R.id.seekBar)
        val btNext = view.findViewById<CustomTextView>(R.id.tvNext)
        val tvCancel = view.findViewById<CustomTextView>(R.id.tvCancel)
        val tvAccept = view.findViewById<CustomTextView>(R.id.tvAccept)
        val format = SimpleDateFormat("HH:mm - dd/MM/yyyy")
        swRepeat.isChecked = lockScreenPreferenceHelper.isRepeatMode
        // Progress runs 0 to 5 and maps to a word count: 0 means 5, otherwise progress times 10,
        // giving 10 to 50. A saved repeatCount of 30 gives progress 3; a saved 5 gives 5/10 = 0,
        // which displays as 5 again.
        seekBar.max = 5
        seekBar.progress = lockScreenPreferenceHelper.repeatCount / 10
        tvCount.text = if (seekBar.progress == 0) "5" else "${seekBar.progress * 10}"
        // Shows the time 24 hours (86,400,000 ms) after the dialog opened, formatted as
        // hours:minutes - day/month/year.
        tvTimeRepeat.text =
            "${fragment.getString(R.string.time_loop)} ${format.format(Date(timeNow + 24 * 60 * 60 * 1000))}"
        tvInformation.text =
            "${if (seekBar.progress == 0) "5" else "${seekBar.progress * 10}"} ${fragment.getString(R.string.words_repeat_within_24_hours)}"
        // The initial state mirrors the switch: when it is off, the count reads 0 and the seek bar
        // and next button are disabled and dimmed.
        if (swRepeat.isChecked) {
            tvInformation.visibility = View.VISIBLE
            tvTimeRepeat.visibility = View.VISIBLE
            tvCount.alpha = 1f
            tvCount.text = if (seekBar.progress == 0) "5" else "${seekBar.progress * 10}"
            seekBar.isEnabled = true
            btNext.alpha = 1f
            btNext.isClickable = true
        } else {
            tvInformation.visibility = View.INVISIBLE
            tvTimeRepeat.visibility = View.INVISIBLE
            tvCount.alpha = 0.5f
            tvCount.text = "0"
            seekBar.isEnabled = false
            btNext.alpha = 0.5f
            btNext.isClickable = false
        }
        // Each tap increments position after the scale animation, which shifts the window by one
        // repeatCount on accept.
        btNext.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    position++
                }

            }, 0.96f)
        }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                tvCount.text = if (progress == 0) "5" else "${progress * 10}"
                tvInformation.text = "${
                    if (seekBar!!.progress != 0) seekBar.progress * 10 else 5
                } ${fragment.getString(R.string.words_repeat_within_24_hours)}"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
        // Repeats the initial state's view updates whenever the switch flips.
        swRepeat.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                tvInformation.visibility = View.VISIBLE
                tvTimeRepeat.visibility = View.VISIBLE
                tvCount.alpha = 1f
                tvCount.text = if (seekBar.progress == 0) "5" else "${seekBar.progress * 10}"
                seekBar.isEnabled = true
                btNext.alpha = 1f
            } else {
                tvInformation.visibility = View.INVISIBLE
                tvTimeRepeat.visibility = View.INVISIBLE
                tvCount.alpha = 0.5f
                tvCount.text = "0"
                seekBar.isEnabled = false
                btNext.alpha = 0.5f
            }
        }
        // isRepeatMode is saved whether the switch is on or off; only the on case computes and
        // stores a window.
        tvAccept.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    lockScreenPreferenceHelper.isRepeatMode = swRepeat.isChecked
                    if (swRepeat.isChecked) {
                        val repeatCount = if (seekBar.progress == 0) 5 else seekBar.progress * 10
                        // The window runs from currentPosition + position*repeatCount to the next
                        // multiple. For example, currentPosition 20, one next tap, repeatCount 10
                        // and 100 entries give start 30 and end 40.
                        var start = currentPosition + position * repeatCount
                        val end = currentPosition + (position.plus(1)) * repeatCount
                        // A start past the last index is pulled back one window from the end. With
                        // 25 entries, start 30 becomes 24 - 10 = 14; with 8 entries it becomes -3,
                        // which the next check raises to 0.
                        if (start > entrySimpleObjectList.size - 1) {
                            start = entrySimpleObjectList.size - 1 - repeatCount
                        }
                        if (start < 0) {
                            start = 0
                        }
                        // The end is capped at the last index, so with 35 entries an end of 40
                        // becomes 34.
                        val endFinal =
                            if (end > entrySimpleObjectList.size - 1) entrySimpleObjectList.size - 1 else end
                        lockScreenPreferenceHelper.repeatCount = repeatCount
                        lockScreenPreferenceHelper.repeatTime = timeNow
                        lockScreenPreferenceHelper.repeatStart = start
                        lockScreenPreferenceHelper.repeatEnd = endFinal
                        // Moves the reading position to the window start before notifying the
                        // caller.
                        lockScreenPreferenceHelper.currentPosition = start
                        onAccept(repeatCount)
                    } else
                        onNotAccept()
                    dialog.dismiss()
                }
            }, 0.96f)
        }
        // Closes without saving anything, including the switch state.
        tvCancel.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    dialog.dismiss()
                }
            }, 0.96f)
        }
    }


    /**
     * Runs the pending itemClickCallback, then dismisses loadingDialog if it is set. The callback
     * stays assigned, so a second call refills and appends the entries again.
     */
    fun hideLoading() {
        this@LockScreenHelper.itemClickCallback()
        loadingDialog?.dismiss()
    }
}
