/*
 * Builds the start-cluster card with the same 400-pixel width cap, padding and prompt-then-row
 * layout as ExistingClusterSection, plus a light border.
 */
package io.alrelin.views.welcome

import io.alrelin.kjavafx.kExtensions.bold
import io.alrelin.fixedSpacer
import io.alrelin.kjavafx.kExtensions
import io.alrelin.styles.AlrelinStyles

import javafx.geometry.Pos
import javafx.scene.layout.VBox

import tornadofx.addClass
import tornadofx.hbox
import tornadofx.label
import tornadofx.paddingAll
import tornadofx.style

class StartClusterSection(private val view: WelcomeScreenView) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        with(vbox) {
            maxWidth = 400.0
            paddingAll = 15
            addClass(AlrelinStyles.lightBorder)
            // The inline style takes precedence over the lightBorder class, so its top-only border
            // width applies.
            style(op = StartClusterBorderStyle)

            label("Don't have a Kafka cluster? Let's start one for you!").bold()
            fixedSpacer(10.0)

            hbox(spacing = 0.0, alignment = Pos.CENTER, op = StartClusterRow(view))
        }
    }
}
