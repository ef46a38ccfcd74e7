/*
 * Builds the cluster-wide checkbox for a form field and binds it to the owner's clusterWide
 * property.
 */
package io.alrelin.brokers

import io.alrelin.renderWhen
import io.alrelin.styles.AlrelinStyles

import tornadofx.Field
import tornadofx.addClass
import tornadofx.checkbox
import tornadofx.px
import tornadofx.style
import tornadofx.toProperty

internal class ClusterWideField(private val owner: ConfigureDynamicConfig) : (Field) -> Unit {
    override fun invoke(field: Field) {
        // The condition is a fixed property computed once, so the field stays hidden whenever a
        // topic is being configured.
        field.renderWhen((owner.broker != null).toProperty())
        field.checkbox("CLUSTER-WIDE (all brokers)", owner.clusterWide) {
            style { fontSize = 16.px }
            addClass(AlrelinStyles.fillGraphite)
        }
    }
}
