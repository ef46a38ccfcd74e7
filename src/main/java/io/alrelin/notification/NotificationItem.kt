/*
 * Describes one notification as an immutable record with a call to action and viewed, opened and
 * hidden flags.
 */
package io.alrelin.notification

import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.UUID

data class NotificationItem(
    val id: String,
    val createdAt: LocalDateTime?,
    val title: String,
    val content: String,
    val cta: NotificationCTA,
    val viewed: Boolean = false,
    val opened: Boolean = false,
    val hidden: Boolean = false
) {
    companion object {
        /**
         * Builds an item from text alone, with a random UUID id, the current UTC time, NoopCTA,
         * viewed and opened set to true and hidden left false.
         */
        fun fromStrings(
            title: String,
            content: String
        ): NotificationItem = NotificationItem(
            id = UUID.randomUUID().toString(),
            createdAt = LocalDateTime.now(ZoneOffset.UTC),
            title = title,
            content = content,
            cta = NotificationCTA.NoopCTA,
            viewed = true,
            opened = true,
        )
    }
}
