/*
 * Binds each meaning of one dictionary word into a row that shows the meaning text, optional
 * pinyin, explanation and translations, plus a nested list of examples. onBindViewHolder reads the
 * per-position strings from translateMap and pinyinMap and builds the styled text through
 * ViewHolder.setMeanAutoTranslate. It then fills the nested example list. Examples stored inline
 * are converted on the spot, while numeric example ids are queued on the example loader created in
 * init. That loader's onLoaded callback switches to the main dispatcher before calling setExample
 * on the holder it was queued with.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.R
import ai.dunno.dict.custom.CustomTextView
import ai.dunno.dict.databases.dictionary.model.Example
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databases.dictionary.utils.GetExampleHelper
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.model.WordOnlineData
import ai.dunno.dict.utils.StringHelper
import ai.dunno.dict.utils.app.PreferenceHelper
import ai.dunno.dict.utils.async.HandlerThreadWordExample
import android.content.Context
import android.os.Handler
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.MalformedJsonException
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.github.promeg.pinyinhelper.Pinyin
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * hasField sets the activated state of every row's label, and a null getExampleHelper means rows
 * whose examples are ids show none.
 */
class WordMeanAdapter(private val context: Context, private val word: Word,
                      private val listMeanExplain: List<Word.Mean>,
                      internal val textClickCallback: StringCallback?,
                      private val hasField: Boolean,
                      getExampleHelper: GetExampleHelper?,
                      scope: CoroutineScope
) : RecyclerView.Adapter<WordMeanAdapter.ViewHolder>() {
    private val viewPool: RecyclerView.RecycledViewPool = RecyclerView.RecycledViewPool()
    private val preferenceHelper = PreferenceHelper(context)
    /**
     * Keyed by row position. Each value holds parts separated by "[%]", and only the part after
     * the first separator is shown, as an extra line. init fills every position with "".
     */
    val translateMap: HashMap<Int, String> = HashMap()
    /**
     * Keyed by row position. The part before "[%]" is the pinyin, and the part after it is a
     * translation line that is greyed out in the row text.
     */
    val pinyinMap: HashMap<Int, String> = HashMap()
    /**
     * Stays null when no GetExampleHelper is passed, so id-based examples are then never queued.
     */
    private var mHandlerThreadWordExample: HandlerThreadWordExample<ViewHolder>? = null


    override fun getItemCount(): Int {
        return listMeanExplain.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val meanExplain = listMeanExplain[position]
        holder.setMeanAutoTranslate(pinyinMap[position], translateMap[position], meanExplain)
        holder.tvLabelMean.isActivated = hasField
        // A recycled row keeps no examples of the meaning it showed before.
        holder.rvExample.adapter = null

        meanExplain.examples?.apply {
            if (this.isNotEmpty()) {
                // Numeric entries are example ids that are loaded from the database
                if (this.first() is Double) {
                    val l = arrayListOf<Int>()
                    // Gson reads untyped JSON numbers as Double, so an id arrives as 12.0 and
                    // toInt gives 12. Only the first element is checked before the whole list is
                    // treated as doubles.
                    for (t in (this as List<Double>)) {
                        l.add(t.toInt())
                    }
                    mHandlerThreadWordExample?.let {
                        // The holder itself is the target handed back to onLoaded, and the loaded
                        // examples are set on it.
                        it.queue(holder, word.word, l)
                    }
                } else {
                    if (word.isGGTrans()) {
                        try {
                            val listType = object : TypeToken<List<Example>>() {}.type
                            // The inline entries are written back to JSON and read again as typed
                            // Example objects. A parse failure leaves the row without examples.
                            val list = Gson().fromJson<List<Example>>(Gson().toJson(this), listType)
                            holder.setExample(list, textClickCallback)
                        } catch (e: JsonSyntaxException) {
                        } catch (e: MalformedJsonException) {
                        }
                    } else {
                        val list: ArrayList<Example> = arrayListOf()
                        for (t in this) {
                            try {
                                // Each entry is converted on its own, so an entry that fails to
                                // parse is skipped while the rest are still shown.
                                val examples = WordOnlineData.Examples.create(Gson().toJson(t as Any))
                                list.add(examples.toWordExample())
                            } catch (e: JsonSyntaxException) {
                            } catch (e: MalformedJsonException) {

                            }
                        }
                        holder.setExample(list, textClickCallback)
                    }
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_mean_explain, parent, false)
        return ViewHolder(itemView)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvMeanExplain: CustomTextView = itemView.findViewById(R.id.tv_mean_explain)
        val tvLabelMean: TextView = itemView.findViewById(R.id.tvLabelMean)
        val rvExample: RecyclerView = itemView.findViewById(R.id.rv_example)

        init {
            // Clickable spans in the meaning text respond to taps only while a link movement
            // method is set.
            tvMeanExplain.movementMethod = LinkMovementMethod.getInstance()
        }

        /**
         * An empty list leaves the nested adapter unchanged, and after onBindViewHolder has
         * cleared it, that means no examples are shown. The callback is passed on only when it is
         * non-null.
         */
        fun setExample(list: List<Example>, stringCallback: StringCallback?) {
            if (list.isNotEmpty()) {
                val wordExampleAdapter = WordExampleAdapter(word.word, context, list)
                stringCallback?.also { wordExampleAdapter.textClickCallback = it }
                rvExample.adapter = wordExampleAdapter
            }
        }

        // pinyinData and dataAutoTrans hold their parts separated by "[%]"
        fun setMeanAutoTranslate(pinyinData: String?, dataAutoTrans: String?, meanExplain: Word.Mean) {
            // Spacing around semicolons is normalised, so "eat ;drink" becomes "eat; drink".
            val b = (meanExplain.mean ?: "").replace(Regex("[ ]*;[ ]*"), "; ")
            val meanEn = b.trim()
            // English-Vietnamese words get no pinyin. Otherwise the part of pinyinData before
            // "[%]" is used, and only a null pinyinData falls back to the Pinyin library, so a
            // null entry for "你好" gives "ni hao".
            var pinyin = if (word.isEnVi == true) "" else if (pinyinData != null) pinyinData.split("[%]")[0] else Pinyin.toPinyin(meanEn, " ").lowercase(Locale.ROOT).replace(Regex("[ ]*;[ ]*"), "; ")

            if (pinyin.isNotEmpty()) {
                // Meanings of 9 or more characters push the pinyin onto its own line. "你好" has 2
                // characters, so it gives "你好   [ni hao]".
                pinyin = (if (meanEn.length >= 9) "\n[" else "   [") + pinyin + "]"
            }
            val explain = meanExplain.explain.let { if (it.isNullOrEmpty()) "" else it.toString() }
            var br = if (explain.isNotEmpty()) "\n" else ""
            // For words that are not English-Vietnamese, the pinyin sits between the meaning and
            // the line break that precedes the explanation.
            if (word.isEnVi != true) br = pinyin + br

            // Only the part after the first "[%]" is used, so a value without a separator adds
            // nothing.
            val tra = if (pinyinData != null && pinyinData.split("[%]").size >= 2) "\n   " + pinyinData.split("[%]")[1] else ""

            val dataTrans = if (dataAutoTrans != null && dataAutoTrans.split("[%]").size >= 2) "\n" + dataAutoTrans.split("[%]")[1] else ""

            // With isEnVi true, meanEn "greet", explain "say hello" and no translations give
            // "greet\n   say hello".
            val wordMeanStr = "$meanEn$br   $explain$tra$dataTrans"

            // The type-word color is passed for the word's own occurrences, and the translation
            // color below is layered on this result.
            val sp = StringHelper.hightLightClickable(wordMeanStr, word.word, ContextCompat.getColor(context, R.color.colorTypeWord))

            pinyinData?.also {
                if (pinyinData.isEmpty()) {
                    return@also
                }
                if (pinyinData.split("[%]").size <= 1) {
                    return@also
                }
                val str = pinyinData.split("[%]")[1]
                val indexStart = wordMeanStr.indexOf(str)
                val indexStop = indexStart + str.length
                // Only the first occurrence of the translation is colored. The span is set only
                // when that occurrence is non-empty and ends before the last character of the
                // text.
                if (indexStart >= 0 && indexStart < indexStop && indexStop < wordMeanStr.length) {
                    try {
                        sp.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorTextHint)), indexStart, indexStop, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } catch (e: IndexOutOfBoundsException) {
                    }
                }
            }

            tvMeanExplain.text = sp
            tvMeanExplain.setTextIsSelectable(true)
            tvMeanExplain.measure(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            tvMeanExplain.setTextIsSelectable(true)
            // Making the text selectable replaced the link handling that keeps the word spans clickable.
            tvMeanExplain.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    init {
        if (getExampleHelper != null) {
            val handlerThreadWordExample =  HandlerThreadWordExample<ViewHolder>(Handler(), getExampleHelper).apply {
                // A word whose isEnVi is false reads the Vietnamese example table, while true or
                // null reads the English one.
                table = if (word.isEnVi == false) GetExampleHelper.TABLE_EXAMPLE_VI else GetExampleHelper.TABLE_EXAMPLE_EN
                handlerThreadWordExamples = object : HandlerThreadWordExample.HandlerWordExamplesListener<ViewHolder> {
                    override fun onLoaded(target: ViewHolder, text: String, examples: List<Example>) {
                        // The view update runs on the main dispatcher within the scope given to
                        // the constructor.
                        scope.launch {
                            withContext(Dispatchers.Main) {
                                target.setExample(examples, textClickCallback)
                            }
                        }
                    }
                }
                // The loader is started here, before any bind can queue a request.
                start()
                looper
            }
            mHandlerThreadWordExample = handlerThreadWordExample
        }

        for (i in listMeanExplain.indices) {
            // Prefilling with "" gives every bind non-null strings, so the Pinyin fallback in
            // setMeanAutoTranslate runs only for an entry that outside code removes.
            translateMap[i] = ""
            pinyinMap[i] = ""
        }

    }

}
