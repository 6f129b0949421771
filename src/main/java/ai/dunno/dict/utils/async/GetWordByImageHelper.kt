/*
 * getData returns a Single whose callable does all the work when subscribed: JPEG compression, a
 * JSON request carrying the base64 image and a TEXT_DETECTION feature, a blocking POST, and
 * parsing of the first response. The subscriber's scheduler decides the thread. A non-success
 * status, a missing body or malformed JSON reaches the subscriber as the Single's error.
 */
package ai.dunno.dict.utils.async

import ai.dunno.dict.camera.model.TextAnnotations
import android.graphics.Bitmap
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.reactivex.Single
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream
import java.io.IOException

/**
 * Online text recognition for the camera screen: the photo goes to the app's server as a
 * text-detection request, and the words found come back with their boxes in the photo's pixels.
 */
object GetWordByImageHelper {
    private const val URL = "https://api.dunno.ai/api/vision/annotate"
    /**
     * One client, made on first use, serves every call so its connections are reused.
     */
    private val client by lazy { OkHttpClient() }

    fun getData(bitmap: Bitmap): Single<List<TextAnnotations>> = Single.fromCallable {
        val jpeg = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpeg)
        val request = JsonObject().apply {
            add("requests", JsonArray().apply {
                add(JsonObject().apply {
                    // NO_WRAP leaves out the line breaks that Base64.DEFAULT inserts every 76
                    // characters.
                    add("image", JsonObject().apply { addProperty("content", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP)) })
                    add("features", JsonArray().apply { add(JsonObject().apply { addProperty("type", "TEXT_DETECTION") }) })
                })
            })
        }
        client.newCall(
            Request.Builder().url(URL).post(request.toString().toRequestBody("application/json".toMediaType())).build()
        ).execute().use { response ->
            if (!response.isSuccessful) throw IOException("text detection failed: " + response.code)
            // A reply without responses or without textAnnotations yields an empty list, not an
            // error.
            val annotations = JsonParser.parseString(response.body!!.string()).asJsonObject
                .getAsJsonArray("responses")?.firstOrNull()?.asJsonObject
                ?.getAsJsonArray("textAnnotations") ?: JsonArray()
            // Each element is read with TextAnnotations' own Gson field mapping.
            val list = annotations.map { Gson().fromJson(it, TextAnnotations::class.java) }
            // The first annotation is the whole text; the words follow it.
            if (list.size > 1) list.drop(1) else list
        }
    }
}
