/*
 * Adds the schema registry hint to a form body: a licence note in a text flow, a muted caption,
 * then a row of registry controls.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.kjavafx.kExtensions
import javafx.geometry.Pos
import javafx.scene.layout.VBox
import tornadofx.hbox
import tornadofx.label
import tornadofx.textflow

internal class SchemaRegistryHintSection(private val view: JumpstartClusterConfigurationView) : (VBox) -> Unit {
    override fun invoke(body: VBox) {
        body.textflow {
            // Each builder is invoked on the receiver, so it fills the container created here
            // instead of the body.
            LicenceNoteBuilder(view)(this)
        }
        with(kExtensions) {
            body.label("Start schema registry along with your cluster ").light().fontSize(12)
        }
        body.hbox(spacing = 4, alignment = Pos.CENTER_LEFT) {
            SchemaRegistryRow(view)(this)
        }
    }
}
