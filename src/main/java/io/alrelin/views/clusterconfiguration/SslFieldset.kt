/*
 * Fills a fieldset with three labelled rows in this order: SSL validation skipping, key store and
 * trust store. Each row is built by its own initializer, and all of them share one auth model.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.connect.viewmodels.KafkaConnectConfigAuthModel

import tornadofx.Fieldset
import tornadofx.field

class SslFieldset(private val authModel: KafkaConnectConfigAuthModel) : (Fieldset) -> Unit {
    override fun invoke(fieldset: Fieldset) {
        fieldset.field(
            text = "Skip SSL validation",
            op = UnsecuredHttpsField(authModel)
        )

        fieldset.field(
            text = "Key Store",
            op = KeyStoreField(authModel)
        )

        fieldset.field(
            text = "Trust Store",
            op = TrustStoreField(authModel)
        )

    }
}
