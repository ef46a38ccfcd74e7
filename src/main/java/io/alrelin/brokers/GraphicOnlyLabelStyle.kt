/*
 * Styles a label to show only its graphic, with a tooltip telling users to edit the broker's
 * server.properties and then restart.
 */
package io.alrelin.brokers

import javafx.scene.control.ContentDisplay
import javafx.scene.control.Label
import tornadofx.tooltip

object GraphicOnlyLabelStyle : (Label) -> Unit {
    override fun invoke(label: Label) {
        label.apply {
            tooltip("Update server.properties of the broker itself. Then you can do a rolling restart of the cluster using Alrelin.")
            contentDisplay = ContentDisplay.GRAPHIC_ONLY
        }
    }
}
