/*
 * Builds the existing-cluster card, a bold prompt above an ExistingClusterRow, capped at 400
 * pixels wide with 15 pixels of padding.
 */
package io.alrelin.views.welcome

import io.alrelin.kjavafx.kExtensions.bold
import io.alrelin.fixedSpacer
import io.alrelin.kjavafx.kExtensions

import javafx.geometry.Pos
import javafx.scene.layout.VBox

import tornadofx.hbox
import tornadofx.label
import tornadofx.paddingAll

class ExistingClusterSection(private val view: WelcomeScreenView) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        with(vbox) {
            maxWidth = 400.0
            paddingAll = 15


            label("Are you connecting to an existing cluster?").bold()
            fixedSpacer(10.0)

            // With zero spacing, only the row's spacer separates the button from the link.
            hbox(spacing = 0.0, alignment = Pos.CENTER, op = ExistingClusterRow(view))
        }
    }
}
