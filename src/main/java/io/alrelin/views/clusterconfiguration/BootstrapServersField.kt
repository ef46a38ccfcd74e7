/*
 * Adds the bootstrap servers text field to a form field and binds it to the model's
 * bootstrapServers property. Its syntax is checked through KafkaCluster each time the field loses
 * focus.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.models.ClusterConfigurationModel
import io.alrelin.styles.AlrelinStyles
import tornadofx.Field
import tornadofx.ValidationTrigger
import tornadofx.addClass
import tornadofx.textfield
import tornadofx.validator

internal class BootstrapServersField(private val cluster: ClusterConfigurationModel) : (Field) -> Unit {
    override fun invoke(field: Field) {
        field.textfield(cluster.bootstrapServers) {
            promptText = "eg: localhost:9092"
            addClass(AlrelinStyles.fixedWidth)
        }.validator(ValidationTrigger.OnBlur) { typing: String? ->
            with(KafkaCluster) { checkBootstrapServersSyntax(typing) }
        }
    }
}
