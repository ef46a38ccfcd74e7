/*
 * Builds a Field whose text field is bound to the url of the selected config, with a validator
 * that hands the input to ClusterConfigurationView.checkHttpSyntax.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.connect.viewmodels.KafkaConnectConfigModel
import tornadofx.*

internal fun kafkaConnectUrlField(kafkaConnectSelected: KafkaConnectConfigModel): (Field) -> Unit = { field: Field ->
    field.labelContainer.prefWidth = 100.0
    field.textfield(kafkaConnectSelected.url) {
        promptText = "eg: http://localhost:8083"
    }.validator {
        with(ClusterConfigurationView) { checkHttpSyntax(it) }
    }
}
