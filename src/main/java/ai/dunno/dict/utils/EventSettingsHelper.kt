/*
 * Holds one StateChange for subscribers to switch on; COLLAPSE_QUICK_SEARCH is the only value it
 * can carry.
 */
package ai.dunno.dict.utils

/**
 * An EventBus event that asks the quick search views for a change of state.
 */
class EventSettingsHelper(val stateChange: StateChange) {
    enum class StateChange {
        COLLAPSE_QUICK_SEARCH
    }
}
