/*
 * Builds the notification menu graphic: a centred bell icon followed by a VBox that
 * NotificationBadge fills with the unseen-count badge.
 */
package io.alrelin.views

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import javafx.geometry.Pos
import javafx.scene.layout.HBox
import tornadofx.plusAssign
import tornadofx.vbox

class NotificationHboxConfig(val mainView: MainView): (HBox) -> Unit by { with(it) {
    alignment = Pos.CENTER
    this += FontAwesomeIconView(FontAwesomeIcon.BELL)
    vbox(op = NotificationBadge(mainView))
} }
