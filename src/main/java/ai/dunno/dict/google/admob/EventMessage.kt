/*
 * Pairs an EventState with an untyped payload; equality compares both fields.
 */
package ai.dunno.dict.google.admob

data class EventMessage(
    val event: EventState,
    val data: Any,

    )
