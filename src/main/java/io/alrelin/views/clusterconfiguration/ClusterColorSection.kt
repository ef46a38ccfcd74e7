/*
 * Builds the colour part of the cluster form: a title, a muted hint, and a combo box tied to the
 * cluster's colour.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.kjavafx.kExtensions
import javafx.scene.layout.VBox
import tornadofx.combobox
import tornadofx.label

internal class ClusterColorSection(private val view: JumpstartClusterConfigurationView) : (VBox) -> Unit {
    override fun invoke(body: VBox) {
        with(body) {
            label("Color")
            with(kExtensions) {
                label("Easily identify your cluster by attaching a color").light().fontSize(12)
            }
            // Passing view.cluster.color binds the selection to the model, while null leaves the
            // item list to ClusterColorComboBox.
            combobox(view.cluster.color, null, ClusterColorComboBox(view))
        }
    }
}
