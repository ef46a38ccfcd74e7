/*
 * Lays out the existing-cluster row: the view's add-cluster button, a spacer, then a styled Learn
 * more link.
 */
package io.alrelin.views.welcome

import javafx.scene.layout.HBox

import tornadofx.hyperlink
import tornadofx.spacer

class ExistingClusterRow(private val view: WelcomeScreenView): (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        with(hbox) {
            with(view) { addKafkaClusterButton() }
            spacer()
            hyperlink("Learn more", op = ExistingClusterLearnMoreLink)
        }
    }
}
