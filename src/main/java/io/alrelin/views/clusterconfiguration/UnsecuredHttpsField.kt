/*
 * Adds a warning-labelled checkbox to a field, two-way bound to the auth model's unsecuredHttps
 * flag, so ticking it sets the flag.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.connect.viewmodels.KafkaConnectConfigAuthModel
import tornadofx.Field
import tornadofx.checkbox

class UnsecuredHttpsField(private val authModel: KafkaConnectConfigAuthModel) : (Field) -> Unit {

    override fun invoke(field: Field) {
        with(field){
            checkbox("Only check this only if you know the risks", authModel.unsecuredHttps)
        }
    }
}
