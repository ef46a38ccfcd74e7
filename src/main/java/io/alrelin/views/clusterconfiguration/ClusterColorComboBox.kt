/*
 * Sets up a combo box that lists every ClusterColor value and draws each entry through
 * ClusterColorCellFormat.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.models.ClusterColor
import javafx.scene.control.ComboBox
import tornadofx.asObservable

internal class ClusterColorComboBox(private val view: JumpstartClusterConfigurationView) :
    (ComboBox<ClusterColor>) -> Unit {
    override fun invoke(box: ComboBox<ClusterColor>) {
        box.minWidth = 100.0
        // The items come straight from the enum, so a new constant becomes a choice with no edit
        // here.
        box.items = ClusterColor.values().asList().asObservable()
        with(view) {
            box.cellFormat(formatter = ClusterColorCellFormat)
        }
    }
}
