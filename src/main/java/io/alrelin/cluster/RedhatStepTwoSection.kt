/*
 * Fills a VBox with the third numbered instruction, continuing after the two digits used in step
 * one, and a classpath screenshot scaled to 420 pixels high with its ratio kept; alignment and
 * growth match step one.
 */
package io.alrelin.cluster

import io.alrelin.kjavafx.kComponents
import javafx.geometry.Pos
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.hgrow
import tornadofx.imageview
import tornadofx.label
import tornadofx.vgrow

internal object RedhatStepTwoSection: (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        vbox.apply {
            alignment = Pos.TOP_LEFT
            hgrow = Priority.ALWAYS
            vgrow = Priority.ALWAYS
            label("Create a service account and make sure to keep a copy of the client id and secret", graphic = kComponents.circleWithDigit(3))
            imageview("/redhat_step2.png") {
                fitHeight = 420.0
                isPreserveRatio = true
            }
        }
    }
}
