/*
 * Styles a hyperlink whose click hides it and opens the notification fragment as a modal.
 */
package io.alrelin.views

import io.alrelin.kjavafx.kExtensions.fontSize
import io.alrelin.styles.AlrelinStyles
import io.alrelin.views.popups.NotificationFragment
import javafx.scene.control.Hyperlink
import tornadofx.action
import tornadofx.addClass
import tornadofx.find
import tornadofx.hide

/**
 *  See More Notifications action link styler.
 */
internal class NotifMoreHyperlinkStyler(private val mainView: MainView) : (Hyperlink) -> Unit {
    override fun invoke(hyperlink: Hyperlink) {
        hyperlink.fontSize(12)
        hyperlink.addClass(AlrelinStyles.lightGraphiteTextFill)
        // On click, the fragment is resolved in the main view's scope, and its modal is owned by
        // that view's current window.
        hyperlink.action {
            hyperlink.hide()
            // open the notification modal
            find<NotificationFragment>(mainView.scope).openModal(
                owner = mainView.currentWindow
            )
        }

    }
}
