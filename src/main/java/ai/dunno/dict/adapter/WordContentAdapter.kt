/*
 * Shows one row per entry in word.contents: an optional kind header with a field-dependent bullet,
 * and a nested WordMeanAdapter for that entry's means. Binding also joins the means into one text
 * block. It queues that text with the holder on a HandleThreadAutoTranslate thread, which is
 * started in init and quit on detach. Results come back through the listener's onLoaded.
 */
package ai.dunno.dict.adapter

import ai.dunno.dict.R
import ai.dunno.dict.databases.dictionary.model.Word
import ai.dunno.dict.databases.dictionary.utils.GetExampleHelper
import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.utils.app.PreferenceHelper
import ai.dunno.dict.utils.async.HandleThreadAutoTranslate
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope

class WordContentAdapter(
    private val context: Context,
    private val word: Word,
    private var textClickCallback: StringCallback?,
    private val getExampleHelper: GetExampleHelper?,
    private val scope: CoroutineScope
) : RecyclerView.Adapter<WordContentAdapter.ViewHolder>() {
    private val viewPool = RecyclerView.RecycledViewPool()
    /**
     * Supplies dbLanguage, the language paired with "en" in each translation request.
     */
    private val preferenceHelper = PreferenceHelper(context)
    private val handleThreadAutoTranslate: HandleThreadAutoTranslate<ViewHolder> =
        HandleThreadAutoTranslate()

    init {
        // Empties the queue and sets the listener before start(), so the thread begins with
        // nothing pending.
        handleThreadAutoTranslate.clearQueue()
        handleThreadAutoTranslate.setHandleTranslateListener(object :
            HandleThreadAutoTranslate.HandleTranslateListener<ViewHolder> {
            override fun onLoaded(target: ViewHolder, result: String) {
            }
        })
        handleThreadAutoTranslate.start()
        handleThreadAutoTranslate.looper
    }

    override fun getItemCount(): Int {
        return word.contents.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val content = word.contents[position]
        val kind = content.kind
        if (!kind.isNullOrEmpty()) {
            holder.tvKind.visibility = View.VISIBLE
            var field = ""
            // Only "phrases" and "major" get a coloured bullet, and each gets its own colour; any
            // other field gets no bullet.
            if (content.field == "phrases") {
                field = "<font color=\"#34cceb\">\u2022 </font>"
            } else if (content.field == "major") {
                field = "<font color=\"#eb3440\">\u2022 </font>"
            }

            val text = field + "<b>" + kind + "</b>"
            holder.tvKind.text = Html.fromHtml(text)
            // Only entries with no field get the background colour; 0 is a fully transparent
            // colour int, which clears a colour left from a recycled row.
            holder.tvKind.setBackgroundColor(
                if (content.field.isNullOrEmpty()) ContextCompat.getColor(
                    context, R.color.bgHandWritingDialog
                ) else 0
            )
        } else {
            holder.tvKind.visibility = View.GONE
        }

        val means = content.means
        // A new WordMeanAdapter is made on each bind. Null means set the adapter to null so a
        // recycled row drops its old list. The boolean passed is true when the entry has a field.
        holder.rvMean.adapter = if (means != null) {
            WordMeanAdapter(
                context,
                word,
                means,
                textClickCallback,
                !content.field.isNullOrEmpty(),
                getExampleHelper,
                scope
            )
        } else null

        // When isGGTrans() is true, binding ends here and nothing is queued.
        if (word.isGGTrans()) return

        if (means != null && means.isNotEmpty()) {
            var dataTrans = ""
            // Example: means (m1, e1) and (m2, e2) join to "m1\ne1\n\nm2\ne2"; a blank line
            // separates means but does not lead the text.
            for (mean in means) {
                dataTrans += ((if (dataTrans
                        .isNotEmpty()
                ) ("\n" + "\n") else "") + mean.mean + "\n"
                        + mean.explain)
            }

            // The two language arguments swap places between branches. With isEnVi true,
            // dbLanguage comes first and "en" second; false or null takes the other order.
            if (word.isEnVi == true) {
                handleThreadAutoTranslate.queue(
                    handleThreadAutoTranslate.TranslateRequest(
                        holder, preferenceHelper.dbLanguage, "en", dataTrans
                    )
                )
            } else {
                handleThreadAutoTranslate.queue(
                    handleThreadAutoTranslate.TranslateRequest(
                        holder, "en", preferenceHelper.dbLanguage, dataTrans
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the view itself.
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_word_content, parent, false)
        return ViewHolder(v)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Queued requests hold ViewHolder references, so detaching drops them. The queue is
        // cleared and the thread is stopped.
        handleThreadAutoTranslate.clearQueue()
        handleThreadAutoTranslate.quit()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvKind: TextView = itemView.findViewById(R.id.tv_kind)
        val rvMean: RecyclerView = itemView.findViewById(R.id.rv_mean)
    }
}
