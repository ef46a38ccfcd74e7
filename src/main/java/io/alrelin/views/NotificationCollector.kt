/*
 * Turns each notification item collected from a flow into an eight-second popup owned by the main
 * view's current stage, but only while an app window has focus. Shown items are marked viewed. A
 * link call-to-action adds an action that marks the item opened and opens its URL.
 */
package io.alrelin.views

import io.alrelin.javafx
import io.alrelin.analytics.tracking.Links
import io.alrelin.notification.NotificationCTA
import io.alrelin.notification.NotificationItemJson
import io.alrelin.notification.fx.notification
import io.alrelin.utils.SystemUtils
import java.net.URI
import javafx.util.Duration
import kotlinx.coroutines.flow.FlowCollector
import org.controlsfx.control.action.Action

internal class NotificationCollector<T: NotificationItemJson> (private val mainView: MainView) : FlowCollector<NotificationItemJson> {

    override suspend fun emit(value: NotificationItemJson) {
        // Notifications are only shown while one of the app's windows has focus.
        if (mainView.focusedWindow() == null) {
            // A skipped item is not marked viewed and is not kept for later.
            return
        }
        javafx {
            value.viewed = true
            val cta = value.cta.raw()
            val action = when (cta) {
                is NotificationCTA.LinkCTA -> {
                    Action(cta.cta) {
                        value.opened = true
                        SystemUtils.openURI(URI.create(cta.href), Links.NotificationsCta)
                    }
                }
                // With a no-op call-to-action, the popup gets a null action.
                NotificationCTA.NoopCTA -> null
            }
            notification(
                title = value.title,
                text = value.content,
                null,
                hideAfter = Duration.seconds(8.0),
                owner = mainView.currentStage,
                action = action,
            ).show()
        }
    }
}
