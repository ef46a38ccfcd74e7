/*
 * Adds a centred HBox with zero spacing, filled by RootHeaderBox, to the border pane.
 */
package io.alrelin.views.clusterconfiguration

import javafx.geometry.Pos
import javafx.scene.layout.BorderPane
import tornadofx.hbox

internal object RootTopBar : (BorderPane) -> Unit {
    override fun invoke(borderpane: BorderPane): Unit = with(borderpane) {
        hbox(0.0, Pos.CENTER, RootHeaderBox)
    }
}
