package io.alrelin.views

import io.alrelin.notification.NotificationItemJson

/**
 * Identity mapping: each notification passes through unchanged.
 */
internal object MainViewWatchNotifications1 : (NotificationItemJson) -> NotificationItemJson {
    override fun invoke(item: NotificationItemJson) = item
}
