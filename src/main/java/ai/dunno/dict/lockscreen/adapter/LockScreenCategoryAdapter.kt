/*
 * Lists categories as checkboxes for the lock screen and keeps the checked set in a JSON string
 * saved through LockScreenPreferenceHelper. On construction, a coroutine on the IO dispatcher
 * parses the saved list and keeps only categories whose date still appears in the current list. It
 * then writes the pruned list back, records the positions of the kept categories and rebinds on
 * the main thread. Checkbox taps edit chosenCategoryArrayList and chosenCategoryPositionArrayList
 * and re-serialise chosenCategoryData, which decides the checked state on the next bind.
 */
package ai.dunno.dict.lockscreen.adapter

import ai.dunno.dict.databases.history_database.model.Category
import ai.dunno.dict.databases.history_database.model.Entry
import ai.dunno.dict.databinding.ItemCategoryChooserLocksreenBinding
import ai.dunno.dict.lockscreen.util.LockScreenPreferenceHelper
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LockScreenCategoryAdapter(
    context: Context,
    private val categoriesList: List<Category>

) : RecyclerView.Adapter<LockScreenCategoryAdapter.CategoryHolder>() {

    private val lockScreenPreferenceHelper = LockScreenPreferenceHelper(context)
    /**
     * Falls back to an empty JSON array when nothing is saved, so parsing yields an empty list.
     */
    private var chosenCategoryData = lockScreenPreferenceHelper.categoriesChosen ?: "[]"
    var chosenCategoryArrayList = ArrayList<Category>()
    var chosenCategoryPositionArrayList = ArrayList<Int>()

    val scope = CoroutineScope(Dispatchers.IO)

    init {
        // Keep only saved categories that still exist, then record their positions
        scope.launch {
            val chosenCategoryList = Gson().fromJson(chosenCategoryData, Array<Category>::class.java)
            chosenCategoryArrayList.addAll(chosenCategoryList)
            // Matching is done by searching text: a saved category with date 5 is kept only if
            // this JSON contains "date":5.
            var allDataString = Gson().toJson(categoriesList)

            val copyChosenCategoryArrayList = ArrayList<Category>()
            copyChosenCategoryArrayList.addAll(chosenCategoryArrayList)
            chosenCategoryArrayList.clear()

            // Tests and removes the head of the copy each pass, so the kept categories stay in
            // their saved order.
            while (copyChosenCategoryArrayList.size > 0) {
                if (allDataString.contains("\"date\":${copyChosenCategoryArrayList[0].date}"))
                    chosenCategoryArrayList.add(copyChosenCategoryArrayList[0])

                copyChosenCategoryArrayList.removeAt(0)
            }

            chosenCategoryData = Gson().toJson(chosenCategoryArrayList)
            // Saves the pruned list, so categories missing from categoriesList are no longer
            // stored.
            lockScreenPreferenceHelper.setCategoriesChoosen(chosenCategoryData)

            // Positions are found by the same date text search, this time against the pruned JSON.
            for (index in categoriesList.indices) {
                if (chosenCategoryData.contains("\"date\":${categoriesList[index].date}"))
                    chosenCategoryPositionArrayList.add(index)
            }
            // The adapter must be notified on the main thread, so the coroutine switches context
            // before rebinding.
            withContext(Dispatchers.Main) {
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryHolder {
        val binding = ItemCategoryChooserLocksreenBinding
            .inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        binding.root.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return CategoryHolder(binding)
    }

    override fun getItemCount(): Int {
        return categoriesList.size
    }

    override fun onBindViewHolder(holder: CategoryHolder, index: Int) {
        val position = holder.position
        val category = categoriesList[position]

        // The checked state comes from searching the chosen JSON for the category's name, unlike
        // the date test used in init.
        holder.cbCategory.isChecked = chosenCategoryData.contains("\"name\":\"${category.name}\"")

        holder.cbCategory.text = category.name
        // category.entry holds a JSON array of entries; 12 entries show "12w" and zero entries
        // show "New!".
        val categoryEntries = Gson().fromJson(category.entry, Array<Entry>::class.java)
        holder.tvCategoryCount.text =
            if (categoryEntries.size != 0) "${categoryEntries.size}w" else "New!"

        // The divider is hidden under the last row only.
        if (position == categoriesList.size - 1) {
            holder.ivDivider.visibility = View.GONE
        } else {
            holder.ivDivider.visibility = View.VISIBLE
        }

        holder.cbCategory.setOnClickListener {
            // The checkbox has already toggled when the click listener runs, so false here means
            // the user has just unchecked it.
            if (!holder.cbCategory.isChecked) {
                for (index in chosenCategoryArrayList.indices) {
                    // Removes the first chosen category with the same date; the break ends the
                    // loop right after the list shrinks.
                    if (chosenCategoryArrayList[index].date == category.date) {
                        chosenCategoryArrayList.removeAt(index)
                        // On an ArrayList<Int>, remove(position) removes the value equal to
                        // position, not the item at that index.
                        chosenCategoryPositionArrayList.remove(position)
                        break
                    }
                }
            } else {
                chosenCategoryArrayList.add(category)
                chosenCategoryPositionArrayList.add(position)
            }
            // Refreshes the JSON so later binds show the change; nothing is written to preferences
            // here.
            chosenCategoryData = Gson().toJson(chosenCategoryArrayList)

        }
    }

    inner class CategoryHolder(binding: ItemCategoryChooserLocksreenBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val cbCategory: CheckBox = binding.cbCategory
        val tvCategoryCount: TextView = binding.tvCategoryCount
        val ivDivider: View = binding.ivDivider
    }
}
