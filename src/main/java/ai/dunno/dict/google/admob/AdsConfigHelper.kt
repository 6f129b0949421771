/*
 * Downloads a JSON ad configuration on a background thread, parses it with Gson into an
 * AdsConfigItem, then, back on the main thread, writes its probabilities, ad unit IDs, image
 * pattern and premium probability into PrefHelper and reports per-language database numbers to the
 * callback. The task must be started through AsyncTask execution, so doInBackground's result
 * reaches onPostExecute. A failed download or parse yields null, and then nothing is stored and
 * the callback is never called.
 */
package ai.dunno.dict.google.admob

import ai.dunno.dict.listener.AlertDatabaseCallback
import ai.dunno.dict.utils.app.PrefHelper
import android.content.Context
import android.os.AsyncTask
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

class AdsConfigHelper(context: Context, private val alertNewDatabase: AlertDatabaseCallback) :
    AsyncTask<Void, Void, AdsConfigItem?>() {
    private val prefHelper: PrefHelper = PrefHelper(context)

    /**
     * Runs off the main thread: the blocking request and the parse both happen here, and whatever
     * is returned becomes onPostExecute's argument.
     */
    override fun doInBackground(vararg voids: Void): AdsConfigItem? {
        var bodyString = ""
        try {
            val client = OkHttpClient()
            val request: Request =
                Request.Builder().url("https://data.config-host.example/databases/config_android.json")
                    .build()
            val response = client.newCall(request).execute()
            // A missing body becomes an empty string, so parsing is still attempted.
            bodyString = response.body?.string() ?: ""
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        // Parsing sits in its own try, so a network failure still falls through to this step with
        // the empty body.
        try {
            return Gson().fromJson(
                bodyString, AdsConfigItem::class.java
            )
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
        return null
    }

    override fun onPostExecute(result: AdsConfigItem?) {
        super.onPostExecute(result)
        if (result == null) {
            return
        }
        // AdsProb holds primitive fields, so keys missing inside a present adsProb object are
        // stored as 0.
        if (result.adsProb != null) {
            prefHelper.setProbBanner(result.adsProb!!.banner)
            prefHelper.setProbInters(result.adsProb!!.interstitial)
            prefHelper.setAdpress(result.adsProb!!.adpress)
            prefHelper.setIntervalAds(result.adsProb!!.intervalAdsInter)
        }
        // IDs are written only when present, so previously stored IDs survive a config that omits
        // them.
        if (result.android != null) {
            if (result.android!!.banner != null) {
                prefHelper.setIdBanner(result.android!!.banner!!)
            }
            if (result.android!!.interstitial != null) {
                prefHelper.setIdInters(result.android!!.interstitial!!)
            }
        }
        if (result.gg_img_pattern != null) {
            prefHelper.setGgImgPattern(result.gg_img_pattern!!)
        }

        if (result.premiumProb != null) {
            prefHelper.setPremiumProb(result.premiumProb!!)
        }

        // A missing database number is reported as 0.
        alertNewDatabase.alert(
            result.dbVi ?: 0,
            result.dbEn ?: 0,
            result.dbEs ?: 0,
            result.dbFr ?: 0,
            result.dbKo ?: 0,
            result.dbCN ?: 0,
            result.dbTW ?: 0,
            result.dbJA ?: 0
        )
    }
}
