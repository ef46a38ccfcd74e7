package io.alrelin.connect

import io.alrelin.kjavafx.kComponents
import javafx.scene.layout.VBox
import tornadofx.paddingLeft
import tornadofx.paddingTop
import tornadofx.plusAssign

/**
 * VBox lambda for the instructions steps panel in the reset-source-offsets dialog.
 * Configures padding and emits the list of steps to reset source offsets.
 */
internal object StepsPanel : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        vbox.paddingLeft = 20
        vbox.paddingTop = 6
        // The steps follow the required workflow, and the connector must be stopped before any
        // lookup or reset.
        vbox += kComponents.ksteps(
            "Stop your Connector (not paused: stopped)",
            "Lookup for the connector key to reset its source offsets",
            "Select an offset key then Reset it",
            "Restart the Connector",
        )
    }
}
