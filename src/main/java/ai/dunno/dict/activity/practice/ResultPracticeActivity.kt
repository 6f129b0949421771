/*
 * Shows the results of a practice session. The companion's startActivity turns the practised
 * entries into JSON and passes them, with the correct percentage and the category name, as intent
 * extras, then finishes the calling screen when that is an Activity. On creation, setupView wires
 * the buttons and creates the speech helper, then getData decodes the entries, puts a placeholder
 * row first and hands the list to the adapter. Continue starts a new practice in the same category
 * and closes this screen.
 */
package ai.dunno.dict.activity.practice

import ai.dunno.dict.adapter.practice.ResultPracticeAdapter
import ai.dunno.dict.base.binding_base.ViewBindingActivity
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databinding.ActivityResultPracticeBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.SpeakTextHelper
import ai.dunno.dict.utils.app.AnimationHelper.Companion.scaleAnimation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ResultPracticeActivity : ViewBindingActivity<ActivityResultPracticeBinding>() {
    private var practiceResultAdapter: ResultPracticeAdapter? = null
    private var speakTextHelper: SpeakTextHelper? = null
    /**
     * Read from the intent so Continue can restart practice in the same category; falls back to an
     * empty string when the extra is missing.
     */
    private var categoryName = ""

    override fun ActivityResultPracticeBinding.initConfig(savedInstanceState: Bundle?) {
        // setupView must run first because it creates speakTextHelper, which getData passes to the
        // adapter; in the other order the adapter would receive null.
        setupView()
        getData()
    }

    private fun getData() {
        val entriesDataJson = intent.getStringExtra(ENTRIES_DATA)
        val correctPercent = intent.getIntExtra(CORRECT_PERCENT, 0)
        categoryName = intent.getStringExtra(CATEGORY_NAME) ?: ""

        // Any exception here, for example from a null or malformed JSON extra, is swallowed, and
        // the list is then left without an adapter.
        try {
            // Placeholder first row (id -1) ahead of the practised entries
            val barRank =
                mutableListOf(Entry(-1, 0, "", "", "", 0, 0, "w", ""))
            // The TypeToken keeps the generic element type, so Gson builds Entry objects rather
            // than plain maps.
            val listDataType = object : TypeToken<List<Entry>>() {}.type
            val listPractice: List<Entry> = Gson().fromJson(entriesDataJson, listDataType)
            barRank.addAll(listPractice)
            practiceResultAdapter = ResultPracticeAdapter(this, correctPercent, speakTextHelper)
            binding.rvResult.adapter = practiceResultAdapter
            binding.rvResult.layoutManager = LinearLayoutManager(this)
            practiceResultAdapter?.replaceData(barRank)
        } catch (_: Exception) {
        }
    }

    private fun setupView() {
        binding.imgClose.setOnClickListener {
            scaleAnimation(it, object : VoidCallback{
                override fun execute() {
                    onBackPressed()
                }
            }, 0.96f)
        }

        speakTextHelper = SpeakTextHelper.newInstance(this)
        binding.tvContinue.setOnClickListener { view ->
            scaleAnimation(view, object : VoidCallback{
                override fun execute() {
                    // Finishing after the launch keeps the old result screen off the back stack.
                    PracticeActivity.startActivity(this@ResultPracticeActivity, categoryName)
                    finish()
                }
            }, 0.96f)
        }
    }

    override fun onDestroy() {
        // Stops any speech still playing so it does not outlive the screen.
        speakTextHelper?.stop()
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun getViewBinding(): ActivityResultPracticeBinding {
        return ActivityResultPracticeBinding.inflate(layoutInflater)
    }

    companion object {
        private const val ENTRIES_DATA = "ENTRIES_DATA"
        private const val CORRECT_PERCENT = "CORRECT_PERCENT"
        private const val CATEGORY_NAME = "CATEGORY_NAME"

        /**
         * A null categoryName comes back as null from getStringExtra, which getData turns into an
         * empty string.
         */
        fun startActivity(context: Context, categoryName: String?, entries: List<Entry>, correctPercent: Int) {
            val intent = Intent(context, ResultPracticeActivity::class.java)
            intent.putExtra(ENTRIES_DATA, Gson().toJson(entries))
            intent.putExtra(CORRECT_PERCENT, correctPercent)
            intent.putExtra(CATEGORY_NAME, categoryName)
            context.startActivity(intent)
            (context as? Activity)?.finish()
        }
    }
}
