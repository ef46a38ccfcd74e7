/*
 * Lays out the configuration form from top to bottom: the name field, then the version, schema
 * registry hint and color sections, then the start button, and finally the footer. 10-pixel
 * spacers separate the sections.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.fixedSpacer
import javafx.geometry.Pos
import javafx.scene.layout.VBox
import tornadofx.hbox
import tornadofx.label
import tornadofx.separator
import tornadofx.textfield
import tornadofx.vbox

internal class FormContentConfigurator(
    private val view: JumpstartClusterConfigurationView
) : (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        vbox.apply {
            label("Cluster Name")
            textfield(view.cluster.clusterName, ClusterNameField)
            fixedSpacer(10.0)
            vbox(5.0, op = VersionSectionBuilder(view))
            fixedSpacer(10.0)
            vbox(5, op = SchemaRegistryHintSection(view))
            fixedSpacer(10.0)
            vbox(5.0, op = ClusterColorSection(view))
            // The start button row is centered with a spacing of 10, and it sits above the
            // separator that marks off the footer.
            hbox(10.0, Pos.CENTER, StartClusterButtonSection(view))
            separator()
            fixedSpacer(5.0)
            vbox(op = FooterConfigurator(view))
        }
    }
}
