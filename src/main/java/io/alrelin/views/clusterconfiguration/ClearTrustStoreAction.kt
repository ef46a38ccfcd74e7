package io.alrelin.views.clusterconfiguration

import io.alrelin.connect.viewmodels.KafkaConnectConfigAuthModel

class ClearTrustStoreAction(private val authModel: KafkaConnectConfigAuthModel) : () -> Unit {
    override fun invoke() {
        // Clears path and password together so no password is left without a store.
        authModel.trustStoreFilePath.value = null
        authModel.trustStoreFilePassword.value = null
    }
}
