/*
 * Two no-argument callables reset a trust store choice by setting both its path and its passphrase
 * properties to null. One works on a Kafka Connect auth model and the other on a ksqlDB server
 * model.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.connect.viewmodels.KafkaConnectConfigAuthModel
import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel

class ClearTrustStoreAction(private val authModel: KafkaConnectConfigAuthModel) : () -> Unit {
    override fun invoke() {
        authModel.trustStoreFilePath.value = null
        authModel.trustStoreFilePassword.value = null
    }
}

class KsqlDbClearTrustStoreAction(private val ksqlDbServerSelected: KsqlDbServerConfigModel): () -> Unit {
    override fun invoke() {
        ksqlDbServerSelected.trustStoreFilePath.value = null
        ksqlDbServerSelected.trustStoreFilePassword.value = null
    }
}
