/*
 * Returns each notification item unchanged, as an identity mapping step.
 */
package io.alrelin.views

import io.alrelin.notification.NotificationItemJson

internal object NotificationPassThrough : (NotificationItemJson) -> NotificationItemJson {
    override fun invoke(item: NotificationItemJson) = item
}
