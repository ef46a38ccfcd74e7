/*
 * Builds the Kafka Connect connection form. It adds an untitled fieldset filled from the selected
 * config model, then a security fieldset whose selector and auth-specific controls both read and
 * write the shared auth model.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.connect.viewmodels.KafkaConnectConfigAuthModel
import io.alrelin.connect.viewmodels.KafkaConnectConfigModel
import tornadofx.Form
import tornadofx.dynamicContent
import tornadofx.field
import tornadofx.fieldset
import tornadofx.vbox

class KafkaConnectConfigForm(
    private val kafkaConnectSelected: KafkaConnectConfigModel,
    private val authModel: KafkaConnectConfigAuthModel
) : (Form) -> Unit {

    override fun invoke(form: Form) {
        with(form){
            fieldset(null, null, null, null, op = KafkaConnectConfigFieldset(kafkaConnectSelected))
            fieldset(""){
                val labelWidth = 160.0
                field("Security", op = KafkaConnectAuthField(labelWidth, authModel))
                vbox {
                    // Rebuilds the vbox children each time authSelectedType changes, so the
                    // controls shown follow the chosen security type.
                    dynamicContent(authModel.authSelectedType, KafkaConnectAuthContent(labelWidth, authModel))
                }
            }
        }
    }

}
