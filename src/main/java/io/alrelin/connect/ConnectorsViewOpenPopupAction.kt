package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.connect.service.KafkaConnectService

// Opens the create-connector popup with the given callback and service.
internal fun ConnectorsView.openPopupAction(
    callback: (ConnectorFX) -> Unit,
    kafkaConnectService: KafkaConnectService,
    open: ConnectorsView.((ConnectorFX) -> Unit, KafkaConnectService) -> Unit
): () -> Unit = {
    open(callback, kafkaConnectService)
}
