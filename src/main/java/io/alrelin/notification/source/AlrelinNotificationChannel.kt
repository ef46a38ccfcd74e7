/*
 * Lets callers push notification lists into a default rendezvous channel that watch exposes as a
 * flow, so send suspends until a collector receives each list.
 */
package io.alrelin.notification.source

import io.alrelin.notification.NotificationItem

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

class AlrelinNotificationChannel : NotificationSource {
    val channel = Channel<List<NotificationItem>>()

    suspend fun send(items: List<NotificationItem>) {
        channel.send(items)
    }

    override fun watch(): Flow<List<NotificationItem>> = channel.receiveAsFlow()
}
