/*
 * A horizontal clock view that inflates its layout and right away shows the hour and minute plus a
 * day line. Once startClock is called, it posts itself on the view's message queue every second
 * and redraws only when the minute has changed. Detaching from the window removes the pending
 * callback, which ends the loop.
 */
package ai.dunno.dict.lockscreen.view

import ai.dunno.dict.R
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Calendar

@SuppressLint("SetTextI18n")
class ClockView(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet), Runnable {
    private var tvDay: TextView? = null
    private var tvHours: TextView? = null

    private var currentHour = 0
    private var currentMinute = 0
    private var currentSecond = 0

    private var dayOfWeeks = arrayOf(
            R.string.sunday, R.string.monday, R.string.tuesday,
            R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday
    )

    init {
        this.orientation = HORIZONTAL
        inflate(context, R.layout.layout_clockview, this)
        initView()
        setupView()
    }

    fun startClock() {
        // Clearing any pending run first keeps repeated startClock calls from stacking several
        // one-second loops.
        removeCallbacks(this)
        postDelayed(this, 1000)
    }

    /**
     * Each tick schedules the next one, so the loop runs until removeCallbacks is called;
     * setupView also sets currentMinute itself.
     */
    override fun run() {
        val m = Calendar.getInstance().get(Calendar.MINUTE)
        if (m != currentMinute) {
            setupView()
        }

        currentMinute = m
        postDelayed(this, 1000)
    }

    override fun onDetachedFromWindow() {
        // Removing the callback before detaching stops the self-rescheduling run from continuing
        // on a view that is off screen.
        removeCallbacks(this)
        super.onDetachedFromWindow()
    }

    private fun initView() {
        tvHours = findViewById(R.id.tvHours)
        tvDay = findViewById(R.id.tvDay)
    }

    private fun setupView() {
        currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        currentMinute = Calendar.getInstance()[Calendar.MINUTE]
        currentSecond = Calendar.getInstance()[Calendar.SECOND]

        val hour: String = currentHour.toString()
        val minute: String = currentMinute.toString()

        // Single digits get a leading zero, so hour 7 and minute 5 show as "07:05".
        tvHours?.text = (if (hour.length < 2) "0$hour" else hour) + ":" + (if (minute.length < 2) "0$minute" else minute)

        setDay()
    }

    private fun setDay() {
        val day = Calendar.getInstance()[Calendar.DAY_OF_WEEK]
        val daum = Calendar.getInstance()[Calendar.DAY_OF_MONTH]
        // Calendar.MONTH is zero-based
        val month = Calendar.getInstance()[Calendar.MONTH] + 1
        val year = Calendar.getInstance()[Calendar.YEAR]

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so day - 1 indexes dayOfWeeks: Tuesday
        // is 3, which gives index 2. The numbers after the name are not zero-padded.
        tvDay?.text = context.getString(dayOfWeeks[day - 1]) + ", $daum - $month - $year"
    }

}
