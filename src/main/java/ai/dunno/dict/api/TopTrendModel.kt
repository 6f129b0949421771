package ai.dunno.dict.api

/**
 * One trending search as ClientAPI reads it from the cache and the stored copy.
 */
data class TopTrendModel(var content: String = "", var count: Int = 0)
