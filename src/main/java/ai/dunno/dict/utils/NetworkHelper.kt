/*
 * Online means the active network reports itself connected; a null context, no connectivity
 * service or no active network all give false, and isNetWork returns the same answer.
 */
package ai.dunno.dict.utils

import android.content.Context
import android.net.ConnectivityManager

class NetworkHelper {
    companion object {
        /** True when the device has a connected network. */
        fun isInternet(context: Context?): Boolean {
            val connectivityManager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
            @Suppress("DEPRECATION")
            return connectivityManager.activeNetworkInfo?.isConnected == true
        }

        fun isNetWork(context: Context?): Boolean = isInternet(context)
    }
}
