/*
 * Builds a settings dialog for study reminders: an on/off switch, reminder folders, a reminder
 * count, a start and end time, and days of the week. Each setting is read from prefHelper, shown
 * as the text of its button, and edited through a picker that opens after a short scale animation.
 * Pressing Done writes the choice back to prefHelper and refreshes that one label; Cancel writes
 * nothing. Only the switch also runs voidCallback and calls NotificationWorker.startReminderStudy.
 * The view binding lives from onCreateView to onDestroyView, and dayWeeks must be filled by
 * setupView before any day-of-week label or dialog is built.
 */
package ai.dunno.dict.fragment.dialog

import ai.dunno.dict.workmanager.NotificationWorker
import ai.dunno.dict.R
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.DfReminderStudyBinding
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.AnimationHelper
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog

/**
 * voidCallback is run only when the reminder switch changes, never by the other settings.
 */
class ReminderStudyDF(var voidCallback: VoidCallback? = null) : BaseDF() {
    private var binding: DfReminderStudyBinding? = null
    /**
     * Seven localized day names starting with Monday; index i labels entry i of the list from
     * getReminderDayWeek. It stays empty until setupView runs.
     */
    private var dayWeeks: MutableList<String> = mutableListOf()
    /**
     * Assigned in onViewCreated; if it is null, the folder dialog lists only the history entry.
     */
    private var historyDatabase: HistorySQLiteDB? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DfReminderStudyBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        historyDatabase = HistorySQLiteDB.getInstance(requireContext())
        setupView()
    }

    private fun setupView() {
        dayWeeks = mutableListOf(
            getString(R.string.monday),
            getString(R.string.tuesday),
            getString(R.string.wednesday),
            getString(R.string.thursday),
            getString(R.string.friday),
            getString(R.string.saturday),
            getString(R.string.sunday)
        )
        binding?.apply {
            // setup switch reminder
            swReminder.isChecked = prefHelper!!.getReminderTimeout() > 0
            swReminder.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                prefHelper!!.setReminderTimeout(if (isChecked) 24 else 0)
                voidCallback?.execute()
                NotificationWorker.startReminderStudy(requireContext())
            }
            // setup folder
            updateFolderName()
            btnFolder.setOnClickListener {
                // Every button uses this pattern: scale to 0.96 and open its picker from the
                // animation's callback.
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() { showAlertFolder() }
                }, 0.96f)
            }
            // setup number count
            updateCountTime()
            btnNumber.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() { showAlertNumber() }
                }, 0.96f)
            }
            // setup time picker
            updateReminderTime()
            btnStart.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() { showTimePicker(true) }
                }, 0.96f)
            }
            btnEnd.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() { showTimePicker(false) }
                }, 0.96f)
            }
            // setup day of week
            updateDayOfWeek()
            btnDayWeek.setOnClickListener {
                AnimationHelper.scaleAnimation(it, object : VoidCallback {
                    override fun execute() { showAlertDayOfWeek() }
                }, 0.96f)
            }
        }
    }

    // ==========================================================
    // FOLDER NAME
    // ==========================================================

    private fun updateFolderName() {
        val listFolder = prefHelper!!.getReminderFolder()
        var name = ""
        // Joins the saved folder names with ", ", so ["A", "B"] becomes "A, B".
        for (value in listFolder) {
            if (name == "") {
                name = value
            } else {
                name += ", $value"
            }
        }
        // No saved folder shows the "random" label.
        if (name.isEmpty()) name = getString(R.string.random)
        binding?.apply { btnFolder?.text = name }
    }

    fun showAlertFolder() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.remind_folder))
        // The history entry always comes first, followed by the category names from the database.
        val listItems = mutableListOf(getString(R.string.history))
        historyDatabase?.let { db -> listItems.addAll(db.handleCategory.getReminderCategory().map { it.name }) }
        val listSelect = prefHelper!!.getReminderFolder()
        val temps = BooleanArray(listItems.size)
        // Selections are stored and matched by name. A saved name that is no longer listed is not
        // ticked, and it is dropped on the next Done.
        listItems.forEachIndexed { index, s -> if (listSelect.contains(s)) temps[index] = true }
        // The ticks change only the local array, so Cancel leaves the preferences untouched.
        builder.setMultiChoiceItems(listItems.toTypedArray(), temps) { _, which, isChecked -> temps[which] = isChecked }
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.done)) { _: DialogInterface, _: Int ->
            val folders = mutableListOf<String>()
            // Folders are saved in list order, not in the order they were ticked.
            for (i in temps.indices) { if (temps[i]) { folders.add(listItems[i]) } }
            prefHelper!!.setReminderFolder(folders.toTypedArray())
            updateFolderName()
        }
        builder.setNegativeButton(getString(R.string.cancel)) { _: DialogInterface, _: Int -> }
        builder.create()
        val dialog = builder.create()
        dialog.setOnShowListener {
            // The buttons exist only once the dialog is shown, so their colour is set in the show
            // listener.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(resources.getColor(R.color.colorTextBlack))
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.colorTextBlack))
        }
        dialog.show()
    }

    // ==========================================================
    // COUNT TIME
    // ==========================================================

    private fun updateCountTime() {
        val number = prefHelper!!.getReminderNumber()
        binding?.apply { btnNumber?.text = String.format(getString(R.string.remind_count_time), number) }
    }

    fun showAlertNumber() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.number_remind))
        val listItems: MutableList<String> = mutableListOf()
        // Offers counts 1 to 50; list index i stands for count i + 1.
        for (i in 1 until 51) {
            listItems.add(String.format(getString(R.string.remind_count_time), i))
        }
        var count = prefHelper!!.getReminderNumber()
        // A stored count of 5 preselects index 4. A later pick at index 9 sets the count to 10.
        builder.setSingleChoiceItems(listItems.toTypedArray(), count - 1) { _, which -> count = which + 1 }
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.done)) { _: DialogInterface, _: Int ->
            prefHelper!!.setReminderNumber(count)
            updateCountTime()
        }
        builder.setNegativeButton(getString(R.string.cancel)) { _: DialogInterface, _: Int -> }
        builder.create()
        val dialog = builder.create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(resources.getColor(R.color.colorTextBlack))
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.colorTextBlack))
        }
        dialog.show()
    }

    // ==========================================================
    // TIME PICKER
    // ==========================================================

    private fun updateReminderTime() {
        binding?.apply {
            // Times are stored as "HH:mm" strings. true selects the start time and false the end
            // time.
            btnStart.text = prefHelper!!.getReminderTime(true)
            btnEnd.text = prefHelper!!.getReminderTime(false)
        }
    }

    fun showTimePicker(isStart: Boolean) {
        val selectTime = prefHelper!!.getReminderTime(isStart).split(":")
        // A stored value that does not split into exactly two parts opens no picker.
        if (selectTime.size != 2) return
        val hour = selectTime[0].toInt()
        val minute = selectTime[1].toInt()
        TimePickerDialog(requireContext(), { _, hourOfDay, minuteNew ->
            val timeNew = hourOfDay * 60 + minuteNew
            val oldTime = prefHelper!!.getReminderTime(!isStart).split(":")
            val hourOld = oldTime[0].toInt()
            val minuteOld = oldTime[1].toInt()
            val timeOld = hourOld * 60 + minuteOld
            // A pick that would put start after end, or end before start, swaps the bounds. With
            // start 08:00 and end 20:00, picking start 21:00 (1260 > 1200) saves end 21:00 and
            // moves start to 20:00. Equal times go to the else branch.
            if ((isStart && timeNew > timeOld) || (!isStart && timeNew < timeOld)) {
                val newTime = String.format("%02d:%02d", hourOfDay, minuteNew)
                // The new value becomes the opposite bound.
                prefHelper!!.setReminderTime(newTime, !isStart)
                val changeTime = String.format("%02d:%02d", hourOld, minuteOld)
                // The old opposite bound moves into the edited bound.
                prefHelper!!.setReminderTime(changeTime, isStart)
            } else {
                val newTime = String.format("%02d:%02d", hourOfDay, minuteNew)
                prefHelper!!.setReminderTime(newTime, isStart)
            }
            updateReminderTime()
        }, hour, minute, true).show()
    }

    // ==========================================================
    // DAY OF WEEKS
    // ==========================================================

    private fun updateDayOfWeek() {
        val days = prefHelper!!.getReminderDayWeek()
        var dayLabels = dayWeeks
        // When dbLanguage is "vi", short fixed labels replace the localized names, keeping the
        // Monday-first order.
        if (prefHelper!!.dbLanguage == "vi") dayLabels = mutableListOf("2", "3", "4", "5", "6", "7", "CN")
        var name = ""
        // Only days whose flag is true are joined, in week order, with ", ".
        for (i in days.indices) {
            if (days[i]) {
                name = if (name == "") {
                    dayLabels[i]
                } else {
                    "$name, ${dayLabels[i]}"
                }
            }
        }
        // "---" marks that no day is selected.
        if (name.isEmpty()) name = "---"
        binding?.apply { btnDayWeek?.text = name }
    }

    fun showAlertDayOfWeek() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.remind_day_week))
        // select multi day week
        val temps = prefHelper!!.getReminderDayWeek()
        // The stored flags set the initial ticks. Each tick then writes into temps, which is saved
        // only on Done.
        builder.setMultiChoiceItems(dayWeeks.toTypedArray(), temps.toBooleanArray()) { _, which, isChecked -> temps[which] = isChecked }
        builder.setCancelable(false)
        builder.setPositiveButton(getString(R.string.done)) { _: DialogInterface, _: Int ->
            prefHelper!!.setReminderDayWeek(temps)
            updateDayOfWeek()
        }
        builder.setNegativeButton(getString(R.string.cancel)) { _: DialogInterface, _: Int -> }
        builder.create()
        val dialog = builder.create()
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(resources.getColor(R.color.colorTextBlack))
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.colorTextBlack))
        }
        dialog.show()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener {
            // Makes the dialog full width with wrap-content height once its window is shown.
            dialog.getWindow()!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding after the view is gone. The label updaters use binding?., so later
        // calls skip the views.
        binding = null
    }
}
