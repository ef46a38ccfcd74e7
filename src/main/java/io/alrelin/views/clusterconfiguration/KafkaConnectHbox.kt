/*
 * Builds the tab's two columns: one vbox from kafkaConnectConfigBox and one detail vbox, linked
 * through a single selection property created on each invoke.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.connect.viewmodels.KafkaConnectConfigModel
import io.alrelin.models.ClusterConfigurationModel
import javafx.beans.property.SimpleObjectProperty
import javafx.scene.layout.HBox
import tornadofx.vbox

class KafkaConnectHbox(private val cluster: ClusterConfigurationModel, private val view: ClusterConfigurationView) : (HBox) -> Unit {
    override fun invoke(hbox: HBox) {
        val configModels = cluster.kafkaConnectsModel.configModels

        // Starts as null, so the detail column stays empty until the property is set; both vboxes
        // receive this same instance.
        val kafkaConnectSelected = SimpleObjectProperty<KafkaConnectConfigModel>()

        hbox.vbox(op = kafkaConnectConfigBox(configModels, kafkaConnectSelected, view, cluster))
        hbox.vbox(op = KafkaConnectDetailVbox(kafkaConnectSelected, view))
    }
}
