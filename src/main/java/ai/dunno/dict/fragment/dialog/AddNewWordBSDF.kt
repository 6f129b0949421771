/*
 * Shows a full-screen bottom sheet form where the user adds their own dictionary entry.
 * showAddNewWord stores the source Word, the SearchViewModel and a completion callback, then shows
 * the sheet; once the view exists, setupUI fills the fields from that Word and wires the buttons.
 * On submit, the form checks that word and meaning are filled in and sends the entry through the
 * view model. It then saves it as an OpenWord in the history database, dismisses, and hands the
 * OpenWord to the callback. Since setupUI reads the stored fields, showAddNewWord must be called
 * before the sheet is shown.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.base.BaseFullScreenBSDF
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databases.history_database.model.OpenWord
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.BsdfAddNewWordBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper
import ai.dunno.dict.viewmodel.SearchViewModel

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast

import androidx.fragment.app.FragmentManager

import com.google.android.material.bottomsheet.BottomSheetBehavior

class AddNewWordBSDF : BaseFullScreenBSDF() {
    private var _binding: BsdfAddNewWordBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    private var searchViewModel: SearchViewModel? = null
    /**
     * These three fields are set only by showAddNewWord and held in memory, so a sheet created any
     * other way starts with an empty form and skips the view-model call and the callback.
     */
    private var onDone: ((OpenWord) -> Unit)? = null
    private var word: Word? = null
    private var historyDatabase: HistorySQLiteDB? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BsdfAddNewWordBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // If the fragment has no context, the method returns before setupUI, so neither button
        // gets a click listener.
        val context = context ?: return
        val applicationContext = context.applicationContext ?: return
        historyDatabase = HistorySQLiteDB.getInstance(applicationContext)

        setupUI()
    }

    private fun setupUI() {
        binding.imgBack.setOnClickListener { onImgBackViewClicked(it) }
        // A null word leaves every field empty. Only the first content's first meaning is
        // prefilled, and a null mean becomes an empty string.
        word?.let {word->
            binding.edtWord.setText(word.word)
            binding.edtPronounce.setText(word.pronounceInput)
            if(word.contents.isNotEmpty()) {
                val means = word.contents.first().means
                if(!means.isNullOrEmpty()) {
                    binding.edtMean.setText(means.first().mean ?: "")
                }
            }
        }
        binding.tvSubmit.setOnClickListener { onTvSubmitClicked(it) }
    }

    private fun onTvSubmitClicked(view: View) {
        AnimationHelper.scaleAnimation(view, object : VoidCallback {
            override fun execute() {
                // The check is for an empty string only, so a value of spaces passes. Word is
                // checked before meaning, so focus goes to the first empty one.
                if (validateEmpty(binding.edtWord)) {
                    Toast.makeText(context, R.string.not_be_empty, Toast.LENGTH_SHORT).show()
                    binding.edtWord.requestFocus()
                    return
                }
                if (validateEmpty(binding.edtMean)) {
                    Toast.makeText(context, R.string.not_be_empty, Toast.LENGTH_SHORT).show()
                    binding.edtMean.requestFocus()
                    return
                }

                val wordValue: String = binding.edtWord.text.toString()
                val pronounceValue: String = binding.edtPronounce.text.toString()
                val mean: String = binding.edtMean.text.toString()
                val example: String = binding.edtExample.text.toString()
                val exampleMean: String = binding.edtExampleMean.text.toString()
                // Falls back to "en" when prefHelper is null or getDBLanguage returns null.
                val db = prefHelper?.getDBLanguage() ?: "en"

                searchViewModel?.contributeTranslation(
                    wordValue, mean, pronounceValue, example, exampleMean, db
                )

                // An example is saved only when both it and its meaning are filled. For example,
                // example "Hi" with an empty meaning gives an empty list, though both strings
                // still went to contributeTranslation.
                val examples = if(example.isNotEmpty() && exampleMean.isNotEmpty()) {
                    mutableListOf(OpenWord.Example(example, exampleMean))
                } else ArrayList()
                val openWord = OpenWord(wordValue, pronounceValue, mutableListOf(OpenWord.Mean(mean, examples)))
                // Skipped silently if the database was never obtained in onViewCreated.
                historyDatabase?.handleOpenWord?.insertOpenWord(openWord)

                Toast.makeText(context, R.string.thank_for_contribute, Toast.LENGTH_SHORT).show()
                dismiss()

                // The callback runs after dismiss() is called, so the caller receives the entry as
                // the sheet closes.
                onDone?.invoke(openWord)
            }
        }, 0.96f)
    }

    private fun onImgBackViewClicked(view: View) {
        AnimationHelper.scaleAnimation(view, object : VoidCallback {
            override fun execute() {
                dismiss()
            }
        }, 0.96f)
    }

    /**
     * Forces the sheet to open fully expanded when shown rather than at its peek height, so the
     * whole form is visible at once.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener { dialogInterface ->
            val behavior = BottomSheetBehavior.from(dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    private fun validateEmpty(editText: EditText): Boolean {
        return editText.text.toString().isEmpty()
    }

    fun showAddNewWord(word: Word, fm: FragmentManager, searchViewModel: SearchViewModel, onDone: ((OpenWord) -> Unit)) {
        this.word = word
        this.searchViewModel = searchViewModel
        this.onDone = onDone
        show(fm, tag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no views after they are destroyed.
        _binding = null
    }
}
