/*
 * Builds a ControlsFX popup from optional parts, using empty strings for a missing title or text
 * and applying owner and dark style only when asked.
 */
package io.alrelin.notification.fx

import javafx.geometry.Pos
import javafx.scene.Node
import javafx.util.Duration
import org.controlsfx.control.Notifications
import org.controlsfx.control.action.Action

fun notification(
    title: String?,
    text: String?,
    graphic: Node?,
    position: Pos = Pos.BOTTOM_RIGHT,
    hideAfter: Duration = Duration.seconds(5.0),
    darkStyle: Boolean = false,
    owner: Any?,
    action: Action?
): Notifications {
    return Notifications.create()
        .title(title ?: "")
        .text(text ?: "")
        .graphic(graphic)
        .position(position)
        .hideAfter(hideAfter)
        .action(action)
        .also { notification ->
            owner?.let { notification.owner(owner) }
            if (darkStyle) notification.darkStyle()
        }
}
