/*
 * Sets up the detail column so that it grows horizontally and builds its children through
 * KafkaConnectDetailContent from the shared selection property.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.connect.viewmodels.KafkaConnectConfigModel
import javafx.beans.property.SimpleObjectProperty
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.dynamicContent
import tornadofx.hgrow

class KafkaConnectDetailVbox(
        private val kafkaConnectSelected: SimpleObjectProperty<KafkaConnectConfigModel>,
        private val view: ClusterConfigurationView
): (VBox) -> Unit {
    override fun invoke(vbox: VBox) {
        vbox.hgrow = Priority.ALWAYS
        // TornadoFX dynamicContent clears this VBox and runs the builder again on each change,
        // passing the new value, which may be null.
        vbox.dynamicContent(kafkaConnectSelected, KafkaConnectDetailContent(view))
    }
}
