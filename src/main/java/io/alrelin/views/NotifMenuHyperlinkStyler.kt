/*
 * Styles a hyperlink and makes its click hide the link and clear the main view's notifications.
 */
package io.alrelin.views

import io.alrelin.kjavafx.kExtensions.fontSize
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Hyperlink
import tornadofx.action
import tornadofx.addClass
import tornadofx.hide

/**
 *  Clear Notifications action link styler
 */
internal class NotifMenuHyperlinkStyler(private val mainView: MainView) : (Hyperlink) -> Unit {
    override fun invoke(hyperlink: Hyperlink) {
        hyperlink.fontSize(12)
        hyperlink.addClass(AlrelinStyles.lightGraphiteTextFill)
        hyperlink.action {
            // The link is hidden first so it is gone once there is nothing left to clear.
            hyperlink.hide()
            mainView.notificationsController.clear()
        }
    }
}
