package ai.dunno.dict.databases.top_trend_database.model

import java.math.BigInteger
import java.util.UUID

/**
 * A UUID is below 2^128, about 3.4×10^38 (39 digits), so every generated id is exactly 40
 * characters.
 */
class TopTrendOffline(val id: String, val type: String, val language: String, val content: String) {
    // The id is a random UUID written as a zero-padded 40-digit decimal number
    constructor(type: String, language: String, content: String) : this(
        String.format(
            "%040d",
            BigInteger(UUID.randomUUID().toString().replace("-", ""), 16)
        ),
        type, language, content
    )
}
