/*
 * Resets the selected server's key store path and passphrase to null, so both are cleared
 * together.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel

class ClearKeyStoreAction(private val ksqlDbServerSelected: KsqlDbServerConfigModel): () -> Unit {
    override fun invoke() {
        ksqlDbServerSelected.keyStoreFilePath.value = null
        ksqlDbServerSelected.keyStoreFilePassword.value = null
    }
}
