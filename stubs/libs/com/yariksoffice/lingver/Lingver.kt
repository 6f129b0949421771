// Stands in for the Lingver library (not served by the registry): keeps the app's UI locale,
// applies it to the application, its activities and the given context, and keeps it in
// SharedPreferences.
package com.yariksoffice.lingver

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.util.Locale

class Lingver private constructor(private val application: Application, defaultLocale: Locale) {

    private val prefs = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private var locale: Locale =
        prefs.getString(KEY_LOCALE, null)?.let { Locale.forLanguageTag(it) } ?: defaultLocale

    fun getLocale(): Locale = locale

    fun setLocale(context: Context, locale: Locale) {
        this.locale = locale
        prefs.edit().putString(KEY_LOCALE, locale.toLanguageTag()).apply()
        apply(context)
    }

    private fun apply(context: Context) {
        Locale.setDefault(locale)
        update(application)
        if (context !== application) update(context)
        val appContext = context.applicationContext
        if (appContext != null && appContext !== application) update(appContext)
    }

    @Suppress("DEPRECATION")
    private fun update(context: Context) {
        val resources = context.resources
        val config = resources.configuration
        if (config.locales.get(0) == locale) return
        config.setLocale(locale)
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    companion object {
        private const val PREFS_NAME = "lingver_preferences"
        private const val KEY_LOCALE = "language_key"

        private var instance: Lingver? = null

        @JvmStatic
        fun getInstance(): Lingver =
            instance ?: throw IllegalStateException("Lingver.init(application) has not been called")

        @JvmStatic
        @JvmOverloads
        fun init(application: Application, defaultLocale: Locale = Locale.getDefault()): Lingver {
            val lingver = Lingver(application, defaultLocale)
            // Calling init again replaces the instance and registers another set of callbacks,
            // whereas Lingver's own init throws when called a second time.
            instance = lingver
            lingver.apply(application)
            // each new activity takes the chosen locale, as the whole UI follows it
            application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = lingver.update(activity)
                override fun onActivityStarted(activity: Activity) {}
                override fun onActivityResumed(activity: Activity) {}
                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityStopped(activity: Activity) {}
                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
                override fun onActivityDestroyed(activity: Activity) {}
            })
            return lingver
        }
    }
}
