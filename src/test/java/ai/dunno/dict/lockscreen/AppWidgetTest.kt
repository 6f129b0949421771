package ai.dunno.dict.lockscreen

import ai.dunno.dict.R
import ai.dunno.dict.widget.AppWidget
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home-screen widget shows its layout once the system asks it to update. */
@RunWith(RobolectricTestRunner::class)
class AppWidgetTest {
    @Test
    fun systemUpdateShowsTheWidgetLayout() {
        val app = RuntimeEnvironment.getApplication()
        val manager = AppWidgetManager.getInstance(app)
        shadowOf(manager).bindAppWidgetId(7, ComponentName(app, AppWidget::class.java))

        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .setClass(app, AppWidget::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(7)))
        shadowOf(app.mainLooper).idle()

        assertNotNull(shadowOf(manager).getViewFor(7)?.findViewById(R.id.tvWord))
    }
}
