/*
 * Closed set of call-to-action kinds: a labelled link, or nothing.
 */
package io.alrelin.notification

sealed interface NotificationCTA {
    data class LinkCTA(val href: String, val cta: String) : NotificationCTA

    object NoopCTA : NotificationCTA
}
