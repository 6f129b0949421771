/*
 * Asks the user whether to import a named notebook category. On Yes, it passes the supplied JSON
 * data to ImportNotebookHelper, and once the import completes it rebuilds the notebook UI and
 * calls toFragment(2) on MainActivity.
 */
package ai.dunno.dict.fragment

import ai.dunno.dict.R
import ai.dunno.dict.activity.MainActivity
import ai.dunno.dict.databases.history_database.util.ImportNotebookHelper
import ai.dunno.dict.utils.StringHelper
import androidx.appcompat.app.AlertDialog

@Suppress("NAME_SHADOWING")
internal fun NotebookFragment.showImportNewCategoryDialog(actualName: String, data: String?) {
    val linkYes = "<font color='#D84500'>" + getString(R.string.yes) + "</font>"

    // With no attached activity, no dialog is built and the call does nothing.
    val activity = this.activity ?: return

    val alertDialog = AlertDialog.Builder(activity).create()

    alertDialog.setMessage(getString(R.string.do_you_wanna_import_new_category, actualName))

    // The import runs only if both context and historyDatabase are non-null when Yes is tapped,
    // and data must then be non-null because it is forced with !!.
    alertDialog.setButton(
        AlertDialog.BUTTON_POSITIVE,
        StringHelper.formatHTMLCharsequence(linkYes)
    ) { _, _ ->
        context?.let { context ->
            historyDatabase?.let { database ->
                ImportNotebookHelper(
                    context = context,
                    historyDatabase = database,
                    nameExtract = actualName,
                    responseJsonString = data!!
                ).importNewNotebook {

                    initUITypeNotebook()
                    (this.activity as? MainActivity)?.toFragment(2)
                }
            }
        }
    }

    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.deny)) { dialog, _ ->
        dialog?.dismiss()
    }

    alertDialog.show()
}
