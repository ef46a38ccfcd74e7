package io.alrelin.views

import io.alrelin.notification.NotificationItemJson

/**
 * Marks the notification item as opened, saving the
 * notifications the first time it happens.
 */
internal class NotifItemOpenAction(
    private val item: NotificationItemJson,
    private val mainView: MainView
) : () -> Unit {
    /**
     * Saving happens only on the first open; later calls change nothing and write nothing.
     */
    override fun invoke() {
        if (!item.opened) {
            item.opened = true
            mainView.notificationsController.save()
        }
    }
}
