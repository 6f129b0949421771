/*
 * Looks up a speech audio URL for one piece of text on a background thread, using the talk ID and
 * request URLs held by PreferenceHelper. doInBackground returns a URL already in the shared
 * companion cache, or it posts the text with fixed voice settings and joins the file base URL with
 * the name taken from the reply, caching the result. onPreExecute and onPostExecute hand control
 * to the two callbacks around that work.
 */
package ai.dunno.dict.utils.async

import ai.dunno.dict.listener.StringCallback
import ai.dunno.dict.listener.VoidCallback
import ai.dunno.dict.utils.app.PreferenceHelper
import android.os.AsyncTask
import java.io.IOException
import java.net.URLEncoder
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class GetAudioName(
        private val preferenceHelper: PreferenceHelper,
        private val onPreExecute: VoidCallback,
        private val onPosExecute: StringCallback
): AsyncTask<String, Void, String>() {
    private val client = OkHttpClient()

    override fun doInBackground(vararg strings: String?): String? {
        // A stored talk ID of -1 falls back to 1, and any other value, such as 5, is used as is.
        val talkID = preferenceHelper.getTalkId().let {if (it == -1) 1 else preferenceHelper.getTalkId()}
        // The cache key is the text followed by the talk ID, so "hello" with ID 3 is stored under
        // "hello3".
        if (mapNameUrl.containsKey("${strings[0]}$talkID")) return mapNameUrl["${strings[0]}$talkID"]
        preferenceHelper.apply {
            var bodyRequest: RequestBody
            val requestUrl = requestUrlAudioName
            val finalUrl = requestUrlAudioFile
            // Both branches send the same fields; only the way the body is built depends on the
            // request URL.
            if (requestUrl.contains("vendor.example")) {
                val builder: FormBody.Builder = FormBody.Builder()
                if (!strings[0].isNullOrEmpty()) builder.add("text", strings[0]!!)
                builder.add("talkID", talkID.toString())
                builder.add("volume", "100")
                builder.add("speed", "80")
                builder.add("pitch", "100")
                builder.add("dict", "1")
                builder.add("feeling", "2")
                bodyRequest = builder.build()
            } else {
                val text = strings[0]?.let { URLEncoder.encode(it, "UTF-8") }
                val stringBody = "text=$text&talkID=$talkID&volume=100&speed=80&pitch=100&feeling=2&dict=1"
                bodyRequest = RequestBody.create(URL_ENCODED_TYPE, stringBody)
            }
            val request: Request = Request.Builder()
                .url(requestUrl)
                .header(
                    "User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) " +
                            "AppleWebKit/537.36 (KHTML, like Gecko) " +
                            "Chrome/91.0.4472.106 Safari/537.36"
                )
                .post(bodyRequest)
                .build()
            try {
                val response = client.newCall(request).execute()
                // The response has the form "<key>=<audio file name>"
                val url = response.body()?.string()?.split("=") ?: return null
                // The reply is split at each "=" and only the second piece is used. "name=abc.mp3"
                // gives the file base URL plus "abc.mp3", while a reply with no "=" gives null.
                val result = if (url.size >= 2) finalUrl + url[1] else null
                // Only non-empty results are cached, so a failed lookup is tried again on the next
                // call.
                if (!result.isNullOrEmpty()) mapNameUrl["${strings[0]}$talkID"] = result
                return result
            } catch (e: IOException) {
                // After an IOException, execution falls through to the final return null.
                e.printStackTrace()
            }
        }
        return null
    }

    override fun onPostExecute(audioUrl: String?) {
        super.onPostExecute(audioUrl)
        // A null result from a failed or unparsable request reaches the callback as an empty
        // string.
        onPosExecute.execute(audioUrl ?: "")
    }

    override fun onPreExecute() {
        super.onPreExecute()
        onPreExecute.execute()
    }

    companion object {
        const val REQUEST_NAME_URL = "https://readspeaker.jp/tomcat/servlet/vt"
        const val REQUEST_FILE_URL = "https://readspeaker.jp/ACCOUNT_ID/APP_KEY/"
        private val URL_ENCODED_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8")
        /**
         * This map is shared by every instance for the life of the process, and nothing in this
         * class removes entries.
         */
        val mapNameUrl = HashMap<String, String>()
    }
}
