/*
 * Lists the actions that the factory methods of AnalyticsObject pair with an object. Each constant
 * can also turn its own name into a display label.
 */
package io.alrelin.analytics.tracking

/**
 * Defines all possible actions that can be performed with an [AnalyticsObject]
 */
enum class Action {
    ADDED,
    CANCELLED,
    CHANGED,
    CLEARED,
    CLOSED,
    CONNECTED,
    COPIED,
    CREATED,
    DELETED,
    DISCONNECTED,
    DOWNLOADED,
    DUPLICATED,
    EMPTIED,
    ENDED,
    EXPORTED,
    FAILED,
    IMPORTED,
    LAUNCHED,
    LOADED,
    LOGGED_IN,
    LOGGED_OUT,
    LOST,
    NAVIGATED,
    OPENED,
    OVERRIDDEN,
    PASTED,
    PAUSED,
    PROPERTY_CHANGED,
    RAN,
    REASSIGNED,
    RESET,
    REMOVED,
    RESTARTED,
    RESUMED,
    SAVED,
    SELECTED,
    SORTED,
    STARTED,
    STOPPED,
    SUBMITTED,
    TAB_SELECTED,
    UPDATED,
    VIEWED,
    VISITED;


    /**
     * Passes the constant's name through camelcase() and then uppercases the first character of
     * that result, so a lowercase first letter becomes a capital.
     */
    fun label(): String = this.name.camelcase().replaceFirstChar { it.uppercase() }
}
