/*
 * Immutable record of a file's path, size, date and name, all kept as text.
 */
package ai.dunno.dict.model

data class CSVFile(
    val path: String,
    val size: String,
    val date: String,
    val name: String
)
