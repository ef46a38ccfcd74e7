/*
 * Returns a Field builder that sets the label width to 100 and adds a text field bound to the name
 * property of the selected config.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.connect.viewmodels.KafkaConnectConfigModel
import tornadofx.*

internal fun kafkaConnectNameField(kafkaConnectSelected: KafkaConnectConfigModel): (Field) -> Unit = { field: Field ->
    field.labelContainer.prefWidth = 100.0
    field.textfield(kafkaConnectSelected.name) {
        promptText = "a distinct name to identify this Kafka Connect cluster"
    }
}
