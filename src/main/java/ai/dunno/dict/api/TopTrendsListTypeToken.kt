/*
 * Captures ArrayList<TopTrends> as a full generic type for Gson deserialization.
 */
package ai.dunno.dict.api

import ai.dunno.dict.api.model.TopTrends
import com.google.gson.reflect.TypeToken

class TopTrendsListTypeToken : TypeToken<ArrayList<TopTrends>>()
