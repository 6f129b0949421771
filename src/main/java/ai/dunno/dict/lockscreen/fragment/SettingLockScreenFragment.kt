/*
 * Runs the lock-screen settings page: a list of setting rows shown through SettingAdapter, plus
 * counters for not-sure, unknown and remembered words and the max-combo, total and today stats.
 * onViewCreated must call initData before setupView, because setupView hands dataList to the
 * adapter and reads stats from the preference helper that initData creates. Later changes arrive
 * through onEventBus, which refreshes the counters, the learning-mode row or the stats. Tapping
 * back posts an event that switches the pager page.
 */
package ai.dunno.dict.lockscreen.fragment

import ai.dunno.dict.R
import ai.dunno.dict.base.BaseFragment
import ai.dunno.dict.databinding.FragmentSettingLocksceenBinding
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.lockscreen.adapter.SettingAdapter
import ai.dunno.dict.lockscreen.util.LockScreenHelper
import ai.dunno.dict.lockscreen.util.LockScreenPreferenceHelper
import ai.dunno.dict.utils.app.AnimationHelper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import org.greenrobot.eventbus.EventBus

class SettingLockScreenFragment : BaseFragment() {

    private var _binding: FragmentSettingLocksceenBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView; use it only while the view
     * exists.
     */
    private val binding: FragmentSettingLocksceenBinding get() = _binding!!

    private var lockScreenPreferenceHelper: LockScreenPreferenceHelper? = null
    private var settingAdapter: SettingAdapter? = null

    /**
     * Row positions are fixed: 0 learning mode, 1 auto speak, 2 symbol classification, 3 power
     * button. Callbacks and onEventBus write back by these indexes, so reordering the adds in
     * initData breaks them.
     */
    private val dataList: ArrayList<SettingAdapter.SettingObject> = arrayListOf()

    /**
     * Stays true until the first setupView finishes, so preference events that arrive earlier are
     * ignored.
     */
    private var isFirst = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSettingLocksceenBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initData()
        setupView()
        binding.apply {
            tvNotSure.text = LockScreenHelper.notSureCount.toString()
            tvDontKnow.text = LockScreenHelper.unknowCount.toString()
            tvRemember.text = LockScreenHelper.knowCount.toString()
        }
    }

    private fun setupView() {
        settingAdapter = SettingAdapter(requireActivity(), dataList)
        binding.rvSetting.apply {
            adapter = settingAdapter

            layoutManager = LinearLayoutManager(requireActivity())
        }

        binding.tvBack.setOnClickListener {
            AnimationHelper.scaleAnimation(it, object : VoidCallback {
                override fun execute() {
                    EventBus.getDefault().post(EventState.EVENT_CHANGE_PAGER_LOCK_SCREEN)
                }
            }, 0.96f)
        }

        // The helper is non-null here only because initData ran first; if it were null, these
        // fields would show the text "null".
        binding.tvMaxCombo.text = lockScreenPreferenceHelper?.maxCombo.toString()
        binding.tvTotal.text = lockScreenPreferenceHelper?.totalWord.toString()
        binding.tvToday.text = lockScreenPreferenceHelper?.getTodayPoint().toString()
        isFirst = false
    }

    private fun initData() {
        lockScreenPreferenceHelper = LockScreenPreferenceHelper(requireActivity())
        // dataList is a field that outlives the view, so clearing it keeps a recreated view from
        // appending a second set of rows.
        dataList.clear()

        // The learning-mode row has an empty title and detail and a no-op callback. Its value
        // changes only through EVENT_CHANGE_LEARNING_MODE, and it falls back to 0 when the helper
        // is null.
        dataList.add(
            SettingAdapter.SettingObject(
                "",
                "",
                lockScreenPreferenceHelper?.learningMode ?: 0,
                {

                },
                SettingAdapter.LEARNING_TYPE
            )
        )

        dataList.add(
            SettingAdapter.SettingObject(
                getString(R.string.auto_speak_card),
                "",
                lockScreenPreferenceHelper?.isAutoSpeak() == true,
                {
                    // The adapter passes Any, and the cast throws ClassCastException if it is not
                    // a Boolean. The value is mirrored into the row so a rebind shows the new
                    // state, then it is saved.
                    val enabled = it as Boolean
                    dataList[1].value = it
                    lockScreenPreferenceHelper?.setIsAutoSpeak(enabled)
                },
                SettingAdapter.SIMPLE_TYPE
            )
        )

        dataList.add(
            SettingAdapter.SettingObject(
                getString(R.string.symbols_to_classification),
                getString(R.string.symbols_to_classification_detail),
                lockScreenPreferenceHelper?.hasSymbolClassification() == true,
                {
                    // Same pattern as auto speak, but it saves before updating row 2.
                    lockScreenPreferenceHelper?.setHasSymbolClassification(it as Boolean)
                    dataList[2].value = it
                },
                SettingAdapter.SIMPLE_TYPE
            )
        )

        dataList.add(
            SettingAdapter.SettingObject(
                getString(R.string.power_button),
                getString(R.string.power_button_detail),
                lockScreenPreferenceHelper?.isPowerButtonOn == true,
                {
                    lockScreenPreferenceHelper?.isPowerButtonOn = it as Boolean
                    dataList[3].value = it
                },
                SettingAdapter.SIMPLE_TYPE
            )
        )
    }

    override fun onEventBus(event: EventState) {
        super.onEventBus(event)
        when (event) {
            EventState.EVENT_CHANGE_REMEMBER_TYPE_LOCK_SCREEN -> {
                binding.apply {
                    tvNotSure.text = LockScreenHelper.notSureCount.toString()
                    tvDontKnow.text = LockScreenHelper.unknowCount.toString()
                    tvRemember.text = LockScreenHelper.knowCount.toString()
                }
            }
            EventState.EVENT_CHANGE_LEARNING_MODE -> {
                // Re-reads the saved mode into row 0 and redraws the whole list, since only that
                // row's value changed.
                dataList[0].value = lockScreenPreferenceHelper?.learningMode ?: 0
                settingAdapter?.notifyDataSetChanged()
            }
            EventState.EVENT_CHANGE_LOCK_SCREEN_PREFERENCES -> {
                // Skipped until setupView has filled the stats once.
                if (!isFirst) {
                    binding.tvMaxCombo.text = lockScreenPreferenceHelper?.maxCombo.toString()
                    binding.tvTotal.text = lockScreenPreferenceHelper?.totalWord.toString()
                    binding.tvToday.text = lockScreenPreferenceHelper?.getTodayPoint().toString()
                }
            }
            else -> {}
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding because the fragment outlives its view; any later access through
        // binding then throws.
        _binding = null
    }
}
