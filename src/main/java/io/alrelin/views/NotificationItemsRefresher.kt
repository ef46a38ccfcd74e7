/*
 * Rebuilds all of a menu button's items from mainView.notificationItems on every call, ignoring
 * the change details.
 */
package io.alrelin.views

import io.alrelin.notification.NotificationItemJson
import javafx.collections.ListChangeListener
import javafx.scene.control.MenuButton

class NotificationItemsRefresher(val menuButton: MenuButton, val mainView: MainView): (ListChangeListener.Change<out NotificationItemJson>)->Unit by {
    menuButton.items.setAll(mainView.notifMenuItems(menuButton, mainView.notificationItems))
}
