package ai.dunno.dict.api.model

/**
 * One trending search (api/history/search): the searched text and how often it was searched.
 */
data class TopTrends(var content: String = "", var count: Int = 0)
