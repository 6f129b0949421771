/*
 * Holds one language's offline top-comment content.
 */
package ai.dunno.dict.databases.top_trend_database.model

class TopCommentOffline(val language: String, val content: String)
