/*
 * Captures List<CommentListResult> as a full generic type for Gson deserialization.
 */
package ai.dunno.dict.api

import ai.dunno.dict.api.model.CommentListResult
import com.google.gson.reflect.TypeToken

class ListReportsTypeToken : TypeToken<List<CommentListResult>>()
