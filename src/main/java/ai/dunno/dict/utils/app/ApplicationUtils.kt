/*
 * Keyboard helpers over InputMethodManager, and a selection menu item that passes selected text to
 * a callback. Every hide goes through hideSoftKeyboard(context, view), which does nothing when the
 * context, view or input service is missing. setCustomSelectTextMenu replaces any custom selection
 * callback the TextView already had.
 */
package ai.dunno.dict.utils.app

import ai.dunno.dict.listener.StringCallback
import android.app.Activity
import android.content.Context
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

class ApplicationUtils {
    companion object {

        fun hideSoftKeyboard(activity: Activity?) {
            // The focused view is tried first; without focus the window's decor view still carries
            // the window token, and a null activity returns before anything is looked up.
            val view = activity?.currentFocus ?: activity?.window?.decorView ?: return
            hideKeyboardFrom(activity, view)
        }

        /**
         * Returns true when the keyboard was shown and is now hidden.
         */
        fun hideSoftKeyboard(context: Context?, view: View?): Boolean {
            if (context == null || view == null) return false
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return false
            // Any view in the keyboard's window serves, since only its window token is passed.
            return imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        fun hideKeyboardFrom(context: Context?, view: View?) {
            hideSoftKeyboard(context, view)
        }

        fun showSoftKeyboard(context: Context?, view: View?) {
            if (context == null || view == null) return
            // Focus comes first, as the input method serves the focused view; SHOW_IMPLICIT lets
            // the system decline to show the keyboard.
            view.requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }

        /**
         * Adds a "Search" item to the text selection menu of textView; it hands the selected
         * text to stringCallback.
         */
        fun setCustomSelectTextMenu(context: Context, textView: TextView, stringCallback: StringCallback) {
            textView.customSelectionActionModeCallback = object : ActionMode.Callback {
                override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                    menu.add(Menu.NONE, MENU_SEARCH_ID, 0, context.getString(android.R.string.search_go))
                    return true
                }

                // false tells the framework the menu needs no update.
                override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

                override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                    if (item.itemId != MENU_SEARCH_ID) return false
                    // The two ends arrive in drag order, so a backwards selection with start 8 and
                    // end 3 is read as characters 3 to 8.
                    val start = maxOf(0, minOf(textView.selectionStart, textView.selectionEnd))
                    val end = maxOf(textView.selectionStart, textView.selectionEnd)
                    val selected = textView.text.subSequence(start, end).toString().trim()
                    // A selection of only whitespace is not passed on, yet the mode still closes
                    // and the click counts as handled.
                    if (selected.isNotEmpty()) stringCallback.execute(selected)
                    mode.finish()
                    return true
                }

                override fun onDestroyActionMode(mode: ActionMode) {}
            }
        }

        private const val MENU_SEARCH_ID = 0x5e4c
    }
}
