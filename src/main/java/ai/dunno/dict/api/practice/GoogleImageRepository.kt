/*
 * Fetches an HTML page for a search query through the retrofit service and returns the first
 * capture group of a regex match in it, or an empty string when the query is empty, the body is
 * null, nothing matches or the call throws.
 */
package ai.dunno.dict.api.practice

import ai.dunno.dict.base.BaseRepository
import ai.dunno.dict.retrofit.GGImageAPI
import ai.dunno.dict.utils.app.GlobalHelper
import ai.dunno.dict.utils.app.PrefHelper
import java.util.regex.Pattern

class GoogleImageRepository(private val prefHelper: PrefHelper?) :
    BaseRepository<GGImageAPI>(GGImageAPI::class.java, "https://www.google.com/") {

    fun getOneImage(query: String?): String {
        if (query.isNullOrEmpty()) {
            return ""
        }
        try {
            val result = service.getHTMLImageString(query).execute().body() ?: return ""
            // A stored pattern takes precedence, and the constant is used when the preference
            // helper is null or gives null.
            val pattern = prefHelper?.getGgImgPattern() ?: GlobalHelper.GG_IMG_PATTERN
            val matcher = Pattern.compile(pattern).matcher(result)
            if (matcher.find()) {
                return matcher.group(1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
