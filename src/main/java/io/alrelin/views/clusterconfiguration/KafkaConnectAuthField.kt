/*
 * Builds the auth-type selector as three radio buttons in one toggle group on the given field,
 * with the group's selected value bound both ways to the model's authSelectedType.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.connect.auth.KafkaConnectAuthJsonType
import io.alrelin.connect.viewmodels.KafkaConnectConfigAuthModel
import io.alrelin.toggleradiobutton
import tornadofx.Field
import tornadofx.selectedValueProperty
import tornadofx.togglegroup

class KafkaConnectAuthField(private val labelWidth: Double,
                            private val authModel: KafkaConnectConfigAuthModel
): (Field) -> Unit{
    override fun invoke(field: Field) {
        field.labelContainer.prefWidth = labelWidth
        field.togglegroup {
            field.toggleradiobutton("None", value = KafkaConnectAuthJsonType.NONE) {}
            field.toggleradiobutton("Basic Auth", value = KafkaConnectAuthJsonType.BASIC_USERINFO) {}
            field.toggleradiobutton("Bearer Token", value = KafkaConnectAuthJsonType.BEARER_STATIC) {}
            // Because the binding goes both ways, a click stores that button's enum value in the
            // model, and a value already in the model selects the matching button.
            selectedValueProperty<KafkaConnectAuthJsonType>().bindBidirectional(authModel.authSelectedType)
        }
    }
}
