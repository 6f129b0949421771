package ai.dunno.dict.widget

import ai.dunno.dict.R
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews

/**
 * Implementation of App Widget functionality.
 */
class AppWidget : AppWidgetProvider() {
    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        // Builds the widget views for every widget id registered to this provider and pushes them
        val componentName: ComponentName? = context?.let { ComponentName(it, AppWidget::class.java) }
        // componentName is null only when context is null, so a missing context or manager leaves
        // every widget untouched.
        if (context != null && componentName != null) {
            // Ids are re-read from the manager for this provider, covering every registered
            // widget.
            appWidgetManager?.getAppWidgetIds(componentName)?.forEach {
                appWidgetManager.updateAppWidget(it, RemoteViews(context.packageName, R.layout.layout_widget))
            }
        }
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
    }
}
