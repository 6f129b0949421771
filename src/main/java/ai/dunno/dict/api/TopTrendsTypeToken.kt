/*
 * Captures ArrayList<TopTrends> as a reified generic type for Gson.
 */
package ai.dunno.dict.api

import ai.dunno.dict.api.model.TopTrends
import com.google.gson.reflect.TypeToken

class TopTrendsTypeToken : TypeToken<ArrayList<TopTrends>>()
