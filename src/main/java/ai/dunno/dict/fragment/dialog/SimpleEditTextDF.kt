/*
 * Shows a dialog with one text field and OK and Cancel labels. The title, hint, prefilled text,
 * input type and done listener are set through setters before show(), because show() reads them
 * only once, when it inflates the layout and builds a new AlertDialog. A text watcher greys out
 * and disables OK while the input is shorter than minLength, unless allowEmptyText is set. OK
 * trims the text and passes it to the done listener, and the dialog closes only when that listener
 * returns true.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.R
import ai.dunno.dict.utils.app.ApplicationUtils
import android.app.AlertDialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

class SimpleEditTextDF constructor(private val context: Context) {
  internal var dialogTitle: CharSequence? = null
  internal var edtHint = ""
  private var edtData: CharSequence = ""
  private var inputMode: Int? = null
  private var onDoneClickListener: ((String) -> Boolean)? = null
  private var alertDialog: AlertDialog? = null
  /**
   * When true, both the watcher's minLength check and the OK handler's empty check are skipped.
   */
  var allowEmptyText = false
  /**
   * This is compared with the untrimmed length: with the default 1, a text of two spaces enables
   * OK, yet the click trims it to empty and returns without calling the listener.
   */
  var minLength = 1

  fun dismiss() {
    alertDialog?.dismiss()
  }

  /**
   * True only while the most recently created dialog is on screen; false before the first show().
   */
  val isAdded: Boolean
    get() = alertDialog != null && alertDialog!!.isShowing

  fun setDialogTitle(dialogTitle: CharSequence?) {
    this.dialogTitle = dialogTitle
  }

  fun setEdtHint(edtHint: String) {
    this.edtHint = edtHint
  }

  fun setEditText(text: CharSequence) {
    edtData = text
  }

  fun setInputType(inputType: Int) {
    inputMode = inputType
  }

  fun setDoneClickListener(onDoneClickListener: ((String) -> Boolean)) {
    this.onDoneClickListener = onDoneClickListener
  }

  fun show() {
    val df = this
    val alD = AlertDialog.Builder(context)
    val view = LayoutInflater.from(context).inflate(R.layout.dialog_add_simple_item, null, false)
    alD.setView(view)
    // Each show() replaces the stored dialog, so dismiss() and isAdded refer only to the latest
    // one.
    alertDialog = alD.create()
    val colorClickable = ContextCompat.getColor(context, R.color.colorTextBlack)
    val colorUnClickable = ContextCompat.getColor(context, R.color.colorTextLightGray)
    val tvLabel = view.findViewById<TextView>(R.id.tv_label)
    val tvOk = view.findViewById<TextView>(R.id.tv_ok)
    val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
    val edtContent = view.findViewById<AppCompatEditText>(R.id.edt_content)
    tvLabel.text = dialogTitle
    edtContent!!.hint = edtHint
    if (inputMode != null) {
      edtContent.inputType = inputMode!!
    }
    // With prefilled text, the OK label starts in the clickable colour, and the watcher recolours
    // it on each later edit.
    if (edtData.isNotEmpty()) {
      edtContent.setText(edtData)
      try {
        // Puts the cursor after the prefilled text; if that index is rejected, the default cursor
        // position is kept.
        edtContent.setSelection(edtData.toString().length)
      } catch (ignore: IndexOutOfBoundsException) {
      }
      tvOk.setTextColor(colorClickable)
    } else {
      tvOk.setTextColor(colorUnClickable)
    }
    tvOk.isClickable = false
    edtContent.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        if (!allowEmptyText && s.toString().length < minLength) {
          tvOk.setTextColor(colorUnClickable)
          tvOk.isClickable = false
        } else {
          tvOk.setTextColor(colorClickable)
          tvOk.isClickable = true
        }
      }

      override fun afterTextChanged(s: Editable) {}
    })
    tvCancel!!.setOnClickListener {
      ApplicationUtils.hideSoftKeyboard(context, edtContent)
      df.dismiss()
    }
    tvOk.setOnClickListener {
      val s = edtContent.text.toString().trim()
      if (!allowEmptyText && s.isEmpty()) {
        return@setOnClickListener
      }
      ApplicationUtils.hideSoftKeyboard(context, edtContent)
      // The dialog only closes when the listener accepts the entered text
      if (onDoneClickListener != null && onDoneClickListener!!.invoke(s)) {
        // The field is cleared only on acceptance, so when the listener returns false the entered
        // text stays in place for correction.
        edtContent.setText("")
        df.dismiss()
      }
    }
    // This also hides the keyboard when the dialog closes without either label, such as by a back
    // press or a touch outside it.
    alertDialog?.setOnDismissListener { ApplicationUtils.hideSoftKeyboard(context, edtContent) }
    alertDialog?.show()
  }

  companion object {
    fun newInstance(context: Context): SimpleEditTextDF {
      return SimpleEditTextDF(context)
    }
  }
}
