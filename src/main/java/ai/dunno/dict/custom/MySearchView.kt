/*
 * A custom search bar that inflates its own layout and reports text edits and submissions through
 * a SearchView.OnQueryTextListener. Each constructor inflates the layout, looks up the text field
 * and the close icon, then calls setupViews. setupViews wires the text watcher, the keyboard
 * search action and the clear button. The listener is kept in a field and read when each event
 * happens, so it can be set before or after text is typed.
 */
package ai.dunno.dict.custom

import ai.dunno.dict.R
import ai.dunno.dict.utils.app.ApplicationUtils
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView

class MySearchView : LinearLayout {

    /**
     * Stays null until set. Every event path uses a safe call, so edits and submits made before
     * then only change the view.
     */
    private var onQueryTextListener: SearchView.OnQueryTextListener? = null

    var edtSearch: EditText? = null

    private var imgClose: ImageView? = null

    constructor(context: Context?) : super(context) {
        LinearLayout.inflate(context, R.layout.layout_my_search_view, this)
        edtSearch = findViewById(R.id.edtSearch)
        imgClose = findViewById(R.id.imgClose)

        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LinearLayout.inflate(context, R.layout.layout_my_search_view, this)
        edtSearch = findViewById(R.id.edtSearch)
        imgClose = findViewById(R.id.imgClose)

        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LinearLayout.inflate(context, R.layout.layout_my_search_view, this)
        edtSearch = findViewById(R.id.edtSearch)
        imgClose = findViewById(R.id.imgClose)

        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        LinearLayout.inflate(context, R.layout.layout_my_search_view, this)
        edtSearch = findViewById(R.id.edtSearch)
        imgClose = findViewById(R.id.imgClose)

        setupViews()
    }

    fun setOnQueryTextListener(onQueryTextListener: SearchView.OnQueryTextListener) {
        this.onQueryTextListener = onQueryTextListener
    }

    fun setOnQueryTextFocusChangeListener(focusChangeListener: View.OnFocusChangeListener) {
        edtSearch?.onFocusChangeListener = focusChangeListener
    }

    /**
     * With isSubmit, the submit callback runs and the keyboard hides before the text is written.
     * setText then triggers onTextChanged, so the listener sees onQueryTextSubmit first and then
     * onQueryTextChange with the same query.
     */
    fun setQuery(query: String, isSubmit: Boolean) {
        if (isSubmit) {
            onQueryTextListener?.onQueryTextSubmit(query)

            ApplicationUtils.hideSoftKeyboard(context, edtSearch)
        }
        edtSearch?.setText(query)
    }

    /**
     * Returns the field's live Editable, or an empty string when the field is missing.
     */
    val query: CharSequence
        get() = edtSearch?.text ?: ""

    private fun setupViews() {
        edtSearch?.hint = context.getString(R.string.search) + "..."
        edtSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The close icon shows only while there is text. For example, typing "a" shows it,
                // and deleting back to an empty field hides it.
                imgClose?.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                // Fires on every edit, including edits made by setText from setQuery or the close
                // button.
                onQueryTextListener?.onQueryTextChange(s?.toString())
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        edtSearch?.imeOptions = EditorInfo.IME_ACTION_SEARCH
        edtSearch?.setOnEditorActionListener { v, actionId, event ->
            if (edtSearch?.text.isNullOrEmpty()) {
                return@setOnEditorActionListener false
            }
            // Submits on the search action when there is no KeyEvent or it is the down half. An
            // up event falls through to false.
            if (actionId == EditorInfo.IME_ACTION_SEARCH &&
                (event == null
                || event.action == KeyEvent.ACTION_DOWN)
            ) {
                onQueryTextListener?.onQueryTextSubmit(edtSearch?.text?.toString())
                ApplicationUtils.hideSoftKeyboard(context, edtSearch)
                return@setOnEditorActionListener true
            }
            false
        }
        // Clearing goes through setText, so the watcher hides the icon and reports an empty query
        // change.
        imgClose?.setOnClickListener { edtSearch?.setText("") }
    }
}
