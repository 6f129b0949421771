package ai.dunno.dict.api

import ai.dunno.dict.api.model.TopTrends

/**
 * One trending search as ClientAPI reads it from the cache and the stored copy: the same class as
 * TopTrends, so that every caller of getTopTrends gets one type.
 */
typealias TopTrendModel = TopTrends
