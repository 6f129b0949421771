/*
 * Shows a full-screen bottom-sheet dialog that either adds a new word entry to a category or edits
 * an existing one. A caller opens it through showAddNewWord or showEditWord, which store the
 * category, the callbacks and, for editing, the entry and its pronounce text before show. After
 * that, onViewCreated builds the helpers and view model and calls setupUI, setupSearchView and
 * setupAdapter. In add mode, a search box suggests dictionary words, and picking one fills the
 * word and meaning fields. Submit checks four required fields, merges the US and UK pronunciations
 * into JSON, can store an example, and then saves the Entry and reports it through onDone.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.adapter.WordAdapter
import ai.dunno.dict.base.BaseFullScreenBSDF
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databases.history_database.model.OpenWord
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databases.top_trend_database.TopTrendOfflineDatabase
import ai.dunno.dict.databinding.BsdfAddNewEntryBinding
import ai.dunno.dict.listener.ItemClickCallback
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.viewmodel.SearchViewModel

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior

import java.util.regex.Pattern

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren

import org.json.JSONObject

class AddNewEntryBSDF : BaseFullScreenBSDF() {


    private var _binding: BsdfAddNewEntryBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException from the !! operator.
     */
    private val binding get() = _binding!!

    var searchViewModel: SearchViewModel? = null
    var historyDatabase: HistorySQLiteDB? = null
    private var wordAdapter: WordAdapter? = null


    private var category: Category? = null
    private var entry: Entry? = null
    /**
     * Receives the Entry returned by the database callback, and is invoked only when that Entry is
     * non-null.
     */
    private var onDone: ((entry: Entry) -> Unit)? = null
    /**
     * Invoked with currentUrl after the user sets a new image link for a non-empty word.
     */
    private var onChangeImage: ((link: String?) -> Unit)? = null
    /**
     * Raw stored pronunciation text of the edited entry. It is null in add mode, is read by
     * initPronounceType, and is the base that replaceValuesInJson merges into.
     */
    private var pronounce: String? = null
    private var isEdit: Boolean = false
    private var dbHelper: TopTrendOfflineDatabase? = null
    /**
     * Last URL handed to Glide: either the stored user link or the thumbnail URL built from the
     * word.
     */
    private var currentUrl: String? = null
    /**
     * Passed to every getUserImageLink lookup; its children are cancelled in onDestroyView.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    /**
     * setupUI treats the dialog as edit mode only when this equals "Edit", which showEditWord sets
     * before show.
     */
    private var title = historyDatabase?.context?.getString(R.string.add)


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BsdfAddNewEntryBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // All setup runs inside this block, so without a context the views get no listeners and no
        // adapter.
        context?.applicationContext?.let {
            historyDatabase = HistorySQLiteDB.getInstance(it)
            // The view model is scoped to this fragment, so search results are observed only by
            // this dialog.
            searchViewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
            dbHelper = TopTrendOfflineDatabase(requireContext())

            setupUI()
            setupSearchView()
            setupAdapter()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // Open the bottom sheet fully expanded
        dialog.setOnShowListener { dialogInf ->
            val bottomSheet = dialog.findViewById<FrameLayout>(
                com.google.android.material.R.id.design_bottom_sheet
            )
            // Setting STATE_EXPANDED when the dialog is shown makes the sheet open at full height
            // instead of its peek height.
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        return dialog
    }

    fun showAddNewWord(
        category: Category?,
        fm: FragmentManager,
        onDone: (entry: Entry) -> Unit
    ) {
        this.category = category
        this.onDone = onDone
        show(fm, tag)
    }

    fun showEditWord(
        category: Category?,
        fm: FragmentManager,
        entry: Entry,
        onChangeImage: ((link: String?) -> Unit)? = null,
        onDone: (entry: Entry) -> Unit
    ) {
        this.category = category
        this.onDone = onDone
        this.entry = entry
        // Must be set before show, because setupUI reads it in onViewCreated to pick edit mode.
        this.title = "Edit"
        this.onChangeImage = onChangeImage
        // Kept so that submit merges the new US and UK values into the stored JSON and preserves
        // its other keys.
        this.pronounce = entry.pronounce
        show(fm, tag)
    }

    private fun setupUI() {
        binding.imgBack.setOnClickListener {
            AnimationHelper.scaleAnimation(it, { dismiss() }, 0.96f)
        }

        // Edit mode prefills the fields from the entry and hides the search view, since the word
        // is already chosen.
        if (title == "Edit") {
            isEdit = true
            binding.tvSubmit.text = historyDatabase?.context?.getString(R.string.edit)
            binding.edtWord.setText(entry?.word ?: "")
            initPronounceType()
            binding.edtMean.setText(entry?.mean ?: "")
            binding.edtNote.setText(entry?.note ?: "")
            binding.searchView.visibility = View.INVISIBLE

            // The example fields are prefilled only from the first example of the first meaning of
            // the saved OpenWord; if there is none, they stay empty.
            historyDatabase
                ?.handleOpenWord
                ?.getOpenWordByWord(entry?.word ?: "")
                ?.let { openWord ->
                    openWord.mean.firstOrNull()?.let { mean ->
                        mean.examples.firstOrNull()?.let { example ->
                            binding.edtExampleMean.setText(example.mean, TextView.BufferType.EDITABLE)
                            binding.edtExample.setText(example.example, TextView.BufferType.EDITABLE)
                        }
                    }
                }
        }

        // Taken from the entry before any typing; in add mode it is empty, so the first image
        // lookup is for "".
        val w = entry?.word ?: ""
        var htmlImgFormat = "<u>${requireContext().getString(R.string.tab_hinh_anh)}:</u>"
        binding.tvImage.text = StringHelper.formatSpanned(htmlImgFormat)

        // The "change image" link colour switches when night mode is on.
        var color = "#2835C4"
        if (prefHelper!!.isNightMode) {
            color = "#F39C12"
        }

        val htmlChangeFormat = "<font color='$color'><u>${requireContext().getString(R.string.change_image)}</u></font>"
        binding.tvChange.text = StringHelper.formatSpanned(htmlChangeFormat)

        // The callback gets the stored user link or null, and loadThumbImageView falls back to the
        // generated thumbnail URL when it is null.
        dbHelper
            ?.getTopTrendHelper
            ?.getUserImageLink(scope, w) { link ->
                loadThumbImageView(w, link)
            }
        binding.edtWord.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Each edit starts a fresh image lookup for the whole current text of the word field.
            override fun afterTextChanged(s: Editable?) {
                val word = binding.edtWord.text.toString()
                dbHelper
                    ?.getTopTrendHelper
                    ?.getUserImageLink(scope, word) { link ->
                        loadThumbImageView(word, link)
                    }
            }
        })

        binding.tvChange.setTextIsSelectable(false)
        binding.tvChange.setOnClickListener {
            AnimationHelper.scaleAnimation(binding.tvChange, {
                // Only a non-empty word gets the new link. loadThumbImageView runs before
                // onChangeImage so that currentUrl already holds the new link when the callback
                // receives it.
                SimpleAlert.showChangeLinkImageAlert(requireContext(), null) { link ->
                    val word = binding.edtWord.text.toString()
                    if (word.isNotEmpty()) {
                        loadThumbImageView(word, link)
                        dbHelper?.getTopTrendHelper?.insertUserImage(word, link)
                        onChangeImage?.invoke(currentUrl)
                    }
                }
            }, 0.96f)
        }

        binding.tvSubmit.setOnClickListener {
            AnimationHelper.scaleAnimation(it, {
                // Fields are checked in order: word, US, UK, meaning. The first empty one gets a
                // toast and focus and stops the submit. Note and example are optional.
                if (binding.edtWord.validateEmpty()) {
                    Toast.makeText(context, R.string.not_be_empty, Toast.LENGTH_SHORT).show()
                    binding.edtWord.requestFocus()
                    return@scaleAnimation
                }
                if (binding.edtUSPron.validateEmpty()) {
                    Toast.makeText(context, R.string.not_be_empty, Toast.LENGTH_SHORT).show()
                    binding.edtUSPron.requestFocus()
                    return@scaleAnimation
                }
                if (binding.edtUKPron.validateEmpty()) {
                    Toast.makeText(context, R.string.not_be_empty, Toast.LENGTH_SHORT).show()
                    binding.edtUKPron.requestFocus()
                    return@scaleAnimation
                }
                if (binding.edtMean.validateEmpty()) {
                    Toast.makeText(context, R.string.not_be_empty, Toast.LENGTH_SHORT).show()
                    binding.edtMean.requestFocus()
                    return@scaleAnimation
                }
                val w = binding.edtWord.text.toString()
                // The pronunciation JSON starts from the stored pronounce set in showEditWord. In
                // add mode it starts from an empty object.
                val p =
                    replaceValuesInJson(
                        pronounce ?: "",
                        binding.edtUSPron.text.toString(),
                        binding.edtUKPron.text.toString()
                    )
                val m = binding.edtMean.text.toString()
                val n = binding.edtNote.text.toString()
                val exampleMean = binding.edtExampleMean.text.toString()
                val example = binding.edtExample.text.toString()
                // An OpenWord with one meaning and one example is stored only when the example
                // text is non-empty; the example meaning may be empty.
                if (example.isNotEmpty()) {
                    val listE = mutableListOf<OpenWord.Example>()
                    listE.add(
                        OpenWord.Example(
                            example,
                            exampleMean
                        )
                    )
                    val listM = OpenWord.Mean(m, listE)
                    val openWord = OpenWord(w, p, mutableListOf(listM))
                    historyDatabase?.handleOpenWord?.insertOpenWord(openWord)
                }
                // Falls back to "en" when no preference helper or language is set.
                val lang = prefHelper?.dbLanguage ?: "en"

                // The contribution is sent before the entry is saved, with two empty strings
                // passed as given.
                searchViewModel?.contributeTranslation(w, m, p, "", "", lang)

                // Both modes clear the inputs after saving, but only edit mode dismisses. Add mode
                // stays open for the next word.
                val callback: (rs: Entry?, msg: String) -> Unit = { entry, msg ->
                    entry?.let { onDone?.invoke(it) }

                    Toast.makeText(context, msg, Toast.LENGTH_SHORT)
                        .show()
                    clearEdtInput()
                    if (isEdit) {
                        dismiss()
                    }
                }

                // In edit mode, entry was set by showEditWord. The copy keeps every other field
                // and replaces mean, note, pronounce and word.
                if (isEdit) {
                    historyDatabase
                        ?.handleEntry
                        ?.editEntryBSDF(
                            this.category,
                            entry!!.copy(
                                mean = m, note = n, pronounce = p, word = w
                            ),
                            callback
                        )
                } else {
                    // In add mode with no category, nothing is saved and the callback never runs,
                    // so no toast appears and the fields are kept.
                    if (this.category != null) {
                        // A new Entry is built with id -1 and the current time in milliseconds;
                        // the remaining literals are passed as they stand.
                        historyDatabase
                            ?.handleEntry
                            ?.insertRemoveEntry(
                                Entry(
                                    -1,
                                    System.currentTimeMillis(),
                                    m,
                                    n,
                                    p,
                                    0,
                                    0,
                                    "w",
                                    w,
                                    0
                                ),
                                this.category!!,
                                false,
                                callback
                            )
                    }
                }
            }, 0.96f)
        }
    }

    private fun loadThumbImageView(word: String, link: String?) {
        // With link null and word "cat", the URL is GlobalHelper.BING_THUMB_URL formatted with
        // "cat", 720 and 406.
        currentUrl = link ?: String.format(GlobalHelper.BING_THUMB_URL, word, 720, 406)

        // The loading drawable shows while the image loads, and ic_picture replaces it if the load
        // fails.
        Glide.with(requireContext())
            .load(currentUrl)
            .placeholder(R.drawable.ic_loading)
            .error(R.drawable.ic_picture)
            .into(binding.ivGallery)
    }

    // Reads the "us" and "gb" pronunciations from the stored JSON-like text
    private fun initPronounceType() {
        // Matches "key": "value" pairs with a non-empty value that contains no quote. For example,
        // {"us":"/kæt/","gb":"/kat/"} fills both fields. An empty value or a value with an escaped
        // quote does not match, so its field stays unchanged.
        val regex = "\"(\\w+)\":\\s*\"([^\"]+)\""
        val pattern = Pattern.compile(regex)

        // A null pronounce yields no matcher, and the loop never runs.
        val matcher = pronounce?.let { pattern.matcher(it) }

        while (matcher != null && matcher.find()) {
            val type = matcher.group(1)
            val value = matcher.group(2)
            if (type == "us") {
                binding.edtUSPron.setText(value ?: "")
            } else if (type == "gb") {
                binding.edtUKPron.setText(value ?: "")
            }
        }

    }

    /**
     * Overwrites only "us" and "gb" and keeps every other key. For example,
     * {"us":"a","gb":"b","x":1} with "c" and "d" gives {"us":"c","gb":"d","x":1}. A word that the
     * user added has no stored pronunciation (""): it starts from an empty object.
     */
    private fun replaceValuesInJson(jsonString: String, newUsValue: String, newGbValue: String): String {
        // The JSONObject constructor throws a JSONException when the stored text is not a valid
        // JSON object.
        val jsonObject = if (jsonString.isEmpty()) JSONObject() else JSONObject(jsonString)

        jsonObject.put("us", newUsValue)
        jsonObject.put("gb", newGbValue)

        return jsonObject.toString()
    }

    private fun setupSearchView() {
        val textView: EditText = binding.searchView.findViewById(R.id.search_src_text)
        val context = context ?: return
        textView.setTextColor(ContextCompat.getColor(context, R.color.colorTextBlack))
        textView.setHintTextColor(ContextCompat.getColor(context, R.color.colorTextDarkGray))

        // The suggestion list is shown only while the search box has focus and holds text.
        binding.searchView.setOnQueryTextFocusChangeListener { view, hasFocus ->
            val isEmpty = textView.text.isNullOrEmpty()


            binding.rvSearch.visibility = if (hasFocus && !isEmpty) View.VISIBLE else View.GONE
        }
        // Caps the query at 5000 characters.
        textView.filters = arrayOf<InputFilter>(
            object : InputFilter.LengthFilter(5000) {}
        )
        textView.textSize = 18F

        // Runs last because it binds the view model to binding.searchView, which must already be
        // styled and wired.
        setupViewModel()
    }

    private fun setupViewModel() {
        context?.let { searchViewModel?.context = it }
        searchViewModel?.observeSearchView(binding.searchView)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // results never reach a cleared binding.
        searchViewModel?.getWordResult()?.observe(
            viewLifecycleOwner,
            wordSearchResultObserver
        )
    }

    /**
     * A null or empty result clears the adapter and hides the list; any other result replaces the
     * data and shows it.
     */
    private val wordSearchResultObserver: Observer<List<Word>> = Observer { listTemp ->
        if (listTemp != null && listTemp.isNotEmpty()) {
            wordAdapter?.replaceData(listTemp)
            binding.rvSearch.visibility = View.VISIBLE
        } else {
            wordAdapter?.replaceData(ArrayList())
            binding.rvSearch.visibility = View.GONE
        }
    }

    private fun setupAdapter() {
        val itemClickCallback: ItemClickCallback = object : ItemClickCallback {
            override fun onItemClick(position: Int) {
                wordAdapter?.listWord?.let {
                    // The size check skips a click whose position is no longer within the current
                    // list.
                    if (it.size > position) {
                        val word = it[position]

                        binding.edtWord.setText(word.word)
                        // Fills the pronunciation fields from the pronounce text set by
                        // showEditWord. In add mode that text is null, so the fields stay as they
                        // were.
                        initPronounceType()
                        binding.edtMean.setText(word.getShortMeanLimit(3))
                        binding.searchView.clearFocus()
                    }
                }
            }
        }
        // The adapter starts with an empty list, which wordSearchResultObserver fills.
        wordAdapter = WordAdapter(requireActivity(), ArrayList(), itemClickCallback)

        binding.rvSearch.apply {
            layoutManager = LinearLayoutManager(context).apply {
                orientation = RecyclerView.VERTICAL
            }
            adapter = wordAdapter
        }
    }

    private fun clearEdtInput() {
        // Passing false clears the query without submitting it.
        binding.searchView.setQuery("", false)
        binding.edtWord.setText("")
        binding.edtUSPron.setText("")
        binding.edtUKPron.setText("")
        binding.edtMean.setText("")
        binding.edtNote.setText("")
        binding.edtExample.setText("")
        binding.edtExampleMean.setText("")
    }

    private fun EditText.validateEmpty(): Boolean {
        return text.toString().isEmpty()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling only the children keeps the scope usable, and stops pending image lookups
        // before the binding is cleared.
        scope.coroutineContext.cancelChildren()
        // Dropping the binding releases the destroyed view hierarchy, so the fragment no longer
        // holds it.
        _binding = null
    }

}
