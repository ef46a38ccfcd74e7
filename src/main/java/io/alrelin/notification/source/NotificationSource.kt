/*
 * Common contract: each source exposes its notification lists as a Flow.
 */
package io.alrelin.notification.source

import io.alrelin.notification.NotificationItem

import kotlinx.coroutines.flow.Flow

interface NotificationSource {
    fun watch(): Flow<List<NotificationItem>>
}
