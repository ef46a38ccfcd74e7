/*
 * Fixes a pane's height at exactly 10 by setting equal minimum, preferred and maximum heights.
 */
package io.alrelin.brokers

import javafx.scene.layout.Pane

object VerticalSpacerStyle : (Pane) -> Unit {
    override fun invoke(vspacer: Pane) {
        vspacer.apply {
            minHeight = 10.0
            prefHeight = 10.0
            maxHeight = 10.0
        }
    }
}
