package io.alrelin.views.clients

import javafx.scene.layout.VBox
import tornadofx.label

/**
 * Fills the payload box while no serde settings are selected: a line saying there is nothing to
 * set, in place of the settings form.
 */
internal class NoSettingsLayout(vbox: VBox) {
    /**
     * The label is added while the object is built; the instance keeps no state.
     */
    init {
        vbox.label("No settings for this format.")
    }
}
