/*
 * The shared reference is read only when invoked, so the callback gets whatever category is stored
 * then, possibly null.
 */
package ai.dunno.dict.databases.history_database.util

import ai.dunno.dict.databases.history_database.model.Category
import kotlin.jvm.internal.Ref

internal class HandleCategoryGetAllEntryInCategoryResult(private val onResult: (Category?) -> Unit, private val category: Ref.ObjectRef<Category?>) {
    operator fun invoke() = category.element.let(onResult)
}
