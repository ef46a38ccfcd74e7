package io.alrelin.views.clusterconfiguration

import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel

/**
 * Clears both the trust store path and its passphrase, so no passphrase is left behind without a
 * store.
 */
class ClearTrustStoreAction(private val ksqlDbServerSelected: KsqlDbServerConfigModel): () -> Unit {
    override fun invoke() {
        ksqlDbServerSelected.trustStoreFilePath.value = null
        ksqlDbServerSelected.trustStoreFilePassword.value = null
    }
}
