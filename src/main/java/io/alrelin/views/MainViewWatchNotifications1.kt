package io.alrelin.views

import io.alrelin.notification.NotificationItemJson

/**
 * Identity mapping: each notification passes through unchanged.
 */
private object MainViewWatchNotifications1 : (NotificationItemJson) -> NotificationItemJson {
    override fun invoke(item: NotificationItemJson) = item
}
