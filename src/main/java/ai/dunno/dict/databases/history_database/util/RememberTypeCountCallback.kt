/*
 * Carries four precomputed counts (unknow, not-sure, know and favorite) and passes them, in
 * constructor order, to onResult when execute runs.
 */
package ai.dunno.dict.databases.history_database.util

internal class RememberTypeCountCallback(
    private val onResult: (unknowCount: Int, notSureCount: Int, knowCount: Int, favoriteCount: Int) -> Unit,
    private val unknowCount: Int,
    private val notSureCount: Int,
    private val knowCount: Int,
    private val favoriteCount: Int
) {
    suspend fun execute() {
        onResult(unknowCount, notSureCount, knowCount, favoriteCount)
    }
}
