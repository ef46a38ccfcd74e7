/*
 * Property delegate for a TornadoFX Component that reads a ClusterConfigurationModel from the
 * component's params map under the property's own name, falling back to the constructor default
 * and otherwise throwing IllegalStateException.
 */
package io.alrelin.cluster

import io.alrelin.models.ClusterConfigurationModel
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component

class ClusterModelParamDelegate(private val defaultValue: ClusterConfigurationModel?) : ReadOnlyProperty<Component, ClusterConfigurationModel> {

    override fun getValue(thisRef: Component, property: KProperty<*>): ClusterConfigurationModel {
        // Because of the safe cast, a stored value of another type counts as absent.
        return thisRef.params[property.name] as? ClusterConfigurationModel
                ?: if (defaultValue != null) {
                    defaultValue
                } else if (property.returnType.isMarkedNullable) {
                    defaultValue as ClusterConfigurationModel
                } else {
                    throw IllegalStateException("param for name [$property.name] has not been set")
                }
    }
}
