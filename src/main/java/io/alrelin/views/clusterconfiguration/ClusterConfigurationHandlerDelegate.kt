/*
 * Property delegate that supplies a cluster-configuration callback from the component's params
 * map, looked up under the property's name on every read. A stored value is used when it is a
 * one-argument function; otherwise the constructor default is used, and with no default the read
 * throws.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.models.ClusterConfigurationJson
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component

// Reads the view parameter named after the property, falling back to the default value.
class ClusterConfigurationHandlerDelegate(private val defaultValue: ((ClusterConfigurationJson) -> Unit)?) :
    ReadOnlyProperty<Component, (ClusterConfigurationJson) -> Unit> {
    override fun getValue(thisRef: Component, property: KProperty<*>): (ClusterConfigurationJson) -> Unit {
        return thisRef.params[property.name] as? ((ClusterConfigurationJson) -> Unit) ?: run {
            if (defaultValue != null) {
                defaultValue
            } else {
                // With neither a param nor a default, a nullable declared type ends in a
                // NullPointerException and a non-null one in an IllegalStateException.
                val nullableKotlin = (property.returnType.isMarkedNullable)
                if (nullableKotlin)
                    throw NullPointerException("null cannot be cast to non-null type (${ClusterConfigurationJson::class.java.name}) -> kotlin.Unit")
                else
                    throw IllegalStateException("param for name [${property}.name] has not been set")
            }
        }
    }
}
