package ai.dunno.dict.custom

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * An EditText for styled text, read and written as HTML through html.
 */
class RichInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    var html: String
        get() = text?.let { Html.toHtml(it, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE) } ?: ""
        set(value) {
            setText(Html.fromHtml(value, Html.FROM_HTML_MODE_COMPACT))
        }
}
