/*
 * Sets up the notification menu button: opening it marks everything seen, its graphic shows the
 * bell and badge, and its items follow notificationItems.
 */
package io.alrelin.views

import io.alrelin.onChangeSelfCleaning
import javafx.scene.control.MenuButton
import tornadofx.hbox

class NotificationMenuConfig(val mainView: MainView): (MenuButton) -> Unit by { with(it) {
    setOnShown {
        mainView.notificationsController.markAllAsSeen()
    }
    graphic = hbox(2.0, op = NotificationHboxConfig(mainView))

    // This fills the items once at setup; the listener below handles later changes.
    items.setAll(mainView.notifMenuItems(this, mainView.notificationItems))
    mainView.notificationItems.onChangeSelfCleaning(mainView, NotificationItemsRefresher(this, mainView))
} }
