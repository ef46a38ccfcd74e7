package io.alrelin.connect

import javafx.scene.layout.VBox
import tornadofx.borderpane

/**
 * Body of the review step: the fieldset listing the values that differ from their defaults, as
 * recomputed each time the review step is entered.
 */
class ViewWhatYouChangedVBox(private val popup: CreateConnectorPopup) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        // The width is capped at 600 pixels, however wide the popup is.
        vbox.maxWidth = 600.0
        vbox.borderpane {
            // The popup owns the fieldset and its content; this only places it.
            right = popup.notDefaultValuesFieldset
        }
    }
}
