/*
 * Opens SignInActivity from MainActivity, which, unlike in the database callback, stays open
 * beneath it.
 */
package ai.dunno.dict.activity

import ai.dunno.dict.listener.VoidCallback

import android.content.Intent

internal class SignInNavigationCallback(val activity: MainActivity) : VoidCallback {
    override fun execute() {
        activity.startActivity(Intent(activity, SignInActivity::class.java))
    }
}
