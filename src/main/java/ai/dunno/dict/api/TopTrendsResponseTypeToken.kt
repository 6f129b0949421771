/*
 * Supplies Gson with the ArrayList<TopTrends> type used by TopTrendsCallback.
 */
package ai.dunno.dict.api

import ai.dunno.dict.api.model.TopTrends
import com.google.gson.reflect.TypeToken

class TopTrendsResponseTypeToken : TypeToken<ArrayList<TopTrends>>()
