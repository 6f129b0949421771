package ai.dunno.dict.api.model

/**
 * A user's report of an error in a dictionary entry (api/error/add). The token goes in the
 * Authorization header.
 */
class ErrorWordReport(
    var type: String,
    @Transient var token: String?,
    var content: String,
    var word_id: Int,
    var language: String
)
