/*
 * Lays out the start-cluster row: the view's jumpstart button, a spacer, then a Learn more link to
 * the documentation.
 */
package io.alrelin.views.welcome

import javafx.scene.layout.HBox

import tornadofx.hyperlink
import tornadofx.spacer

class StartClusterRow(private val view: WelcomeScreenView) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        with(hbox) {
            with(view) { hbox.addJumpstartButton() }
            spacer()
            hyperlink("Learn more", op = DocumentationLink)
        }
    }
}
