/*
 * Shows a two-page lock screen whose page is changed by EventBus events and the back key, and
 * which closes itself on several triggers. On start it copies three counts from the history
 * database into LockScreenHelper, builds the pager and, once READ_PHONE_STATE is granted now or
 * later in onRequestPermissionsResult, polls the call state on an IO coroutine, finishing when the
 * phone rings. isActivityRunning follows resume and pause, so a screen-on event finishes the
 * activity only if it is still paused a second later. currentPage mirrors the pager index and has
 * to stay in step with it for back handling and page cycling.
 */
package ai.dunno.dict.lockscreen

import ai.dunno.dict.base.binding_base.ViewBindingActivity
import ai.dunno.dict.databases.history_sqlite.HistorySQLiteDB
import ai.dunno.dict.databinding.ActivityLockscreenBinding
import ai.dunno.dict.google.admob.EventState
import ai.dunno.dict.lockscreen.adapter.LockScreenViewPagerAdapter
import ai.dunno.dict.lockscreen.fragment.MainLockScreenFragment
import ai.dunno.dict.lockscreen.fragment.SettingLockScreenFragment
import ai.dunno.dict.lockscreen.util.LockScreenHelper

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.telephony.TelephonyManager

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

class LockScreenActivity :
    ViewBindingActivity<ActivityLockscreenBinding>(
        isEventBusEnable = true
    ) {

    private var isActivityRunning = false
    private var historyDatabase: HistorySQLiteDB? = null

    /**
     * Request code used to recognise the answer to this activity's phone-state request in
     * onRequestPermissionsResult.
     */
    private val REQUEST_READ_PHONE_STATE = 123122

    /**
     * IO scope shared by the call-state poll and the screen-on check; cancelling it in onDestroy
     * is what ends the endless polling loop.
     */
    val scope = CoroutineScope(Dispatchers.IO)

    override fun getViewBinding(): ActivityLockscreenBinding
        = ActivityLockscreenBinding.inflate(layoutInflater)
    /**
     * Index of the page shown, 0 or 1; it is only ever set by hand and never read back from the
     * pager.
     */
    private var currentPage = 0

    override fun ActivityLockscreenBinding.initConfig(savedInstanceState: Bundle?) {
        isActivityRunning = true
        historyDatabase = HistorySQLiteDB.getInstance(this@LockScreenActivity)
        // With the permission already granted, listening starts at once; otherwise it waits for
        // the answer in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(
                this@LockScreenActivity,
                Manifest.permission.READ_PHONE_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Quyền đã được cấp, bắt đầu lắng nghe
            setupListenPhoneCall()
        } else {
            // Quyền chưa được cấp, yêu cầu quyền
            ActivityCompat.requestPermissions(
                this@LockScreenActivity,
                arrayOf(Manifest.permission.READ_PHONE_STATE),
                REQUEST_READ_PHONE_STATE
            )
        }
        // Only the first three counts are copied, each converted with toInt(); if handleEntry is
        // null the safe call skips this and LockScreenHelper keeps whatever values it held.
        historyDatabase?.handleEntry?.getAllRememberTypeCount { count1, count2, count3, count4 ->
            LockScreenHelper.unknowCount = count1.toInt()
            LockScreenHelper.notSureCount = count2.toInt()
            LockScreenHelper.knowCount = count3.toInt()
        }
        setupView()
    }

    private fun setupListenPhoneCall() {
        val telephonyManager =
            getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // Each pass reads callState, finishes when it equals CALL_STATE_RINGING, then waits one
        // second, so a ring is seen within about a second; the loop keeps running after finish()
        // until scope.cancel() in onDestroy.
        scope.launch {
            while (true) {
                val isRing = telephonyManager.callState == TelephonyManager.CALL_STATE_RINGING
                if (isRing) {
                    finish()
                }
                delay(1000)
            }

        }
    }

    private fun setupView() {
        // Adding order sets the page indexes: 0 is MainLockScreenFragment and 1 is
        // SettingLockScreenFragment, which currentPage and onBackPressed rely on.
        val list = arrayListOf<Fragment>()
        list.add(MainLockScreenFragment())
        list.add(SettingLockScreenFragment())
        binding.viewPager.adapter = LockScreenViewPagerAdapter(supportFragmentManager, 0, list)
        binding.viewPager.apply {
            setPagingEnabled(false)
        }

    }

    /**
     * Back never leaves the lock screen, because super is not called: on page 1 it returns to page
     * 0, and on page 0 it does nothing.
     */
    override fun onBackPressed() {
        if (currentPage == 1) {
            binding.viewPager.setCurrentItem(0, true)
            currentPage = 0
        }
        return
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == REQUEST_READ_PHONE_STATE) {
            // Listening starts only if the first result is granted; a denial, or an empty result
            // from an interrupted request, leaves the call poll off.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setupListenPhoneCall()
            }
        }

    }

    override fun onPause() {
        super.onPause()
        // Cleared on pause so that a pending screen-on check can tell the activity has not come
        // back to the front.
        isActivityRunning = false
    }

    override fun onResume() {
        super.onResume()
        isActivityRunning = true
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    override fun onEventBus(event: EventState) {
        when (event) {
            EventState.EVENT_CHANGE_PAGER_LOCK_SCREEN -> {
                // Cycles between the two pages: from page 1 the increment gives 2, which wraps to
                // 0.
                currentPage++
                if(currentPage == 2) currentPage = 0
                binding.viewPager.setCurrentItem(currentPage, true)
            }

            EventState.EVENT_SCREEN_ON -> {
                // Waits one second after screen-on and finishes only if onResume has not set
                // isActivityRunning again by then; finish() is switched to the main thread.
                scope.launch {
                    delay(1000L)

                    if(!isActivityRunning) {
                        withContext(Dispatchers.Main) {
                            finish()
                        }
                    }
                }
            }

            EventState.EVENT_FINISH_LOCK_SCREEN -> {
                finish()
            }

            else -> {}
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            // Posts an event to other subscribers every time the window gains focus; losing focus
            // posts nothing.
            EventBus.getDefault().apply {
                post(EventState.EVENT_WINDOW_LOCK_SCREEN_FOCUS_CHANGE)
            }
        }
    }
}
