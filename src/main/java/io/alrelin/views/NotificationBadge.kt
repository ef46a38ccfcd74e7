/*
 * Fills a VBox with a small red circle that shows the unseen-notification count, rendered only
 * while that count is above zero.
 */
package io.alrelin.views

import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles
import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import io.alrelin.kjavafx.kExtensions
import javafx.geometry.Insets
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox
import javafx.scene.shape.Circle
import tornadofx.addClass
import tornadofx.plusAssign

class NotificationBadge(val mainView: MainView): (VBox) -> Unit by { with(it) {
    // Negative insets shift the badge up and left, so it overlaps the bell placed before it.
    padding = Insets(-2.5,-9.0,0.0,-11.0)
    val circle = Circle(6.0)
    circle.addClass(AlrelinStyles.fillRed)
    val label = with(kExtensions) {
        // The label observes the human-readable count, so its text tracks the controller.
        kComponents.klabel(KUnion.Obs(mainView.notificationsController.notSeenCountHuman)).fontSize(9).bold()
    }
    label.addClass(AlrelinStyles.forceWhiteTextFill)
    this += StackPane(circle, label).apply {
        renderWhen(mainView.notificationsController.notSeenCount.greaterThan(0))
    }
} }
