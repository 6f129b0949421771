/*
 * Deletes a category when executed: records the event, drops it from the fragment's list,
 * refreshes the view, starts the storage delete, then runs the caller's function.
 */
package ai.dunno.dict.fragment

import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.VoidCallback
import org.greenrobot.eventbus.EventBus

class DeleteCategoryCallback(
    private val fragment: NotebookFragment,
    private val category: Category,
    private val function: () -> Unit
) : VoidCallback {
    override fun execute() {
        fragment.track("note", "delete", "category")
        fragment.listCategory.remove(category)


        fragment.setupViewForCategoryType()

        // The notebook update is posted only from the delete's completion callback, and nothing is
        // posted if handleCategory is null.
        fragment.handleCategory?.deleteCategory(category) {
            EventBus.getDefault().post(EventState.REQUEST_UPDATE_NOTEBOOK)
        }

        function.invoke()
    }
}
