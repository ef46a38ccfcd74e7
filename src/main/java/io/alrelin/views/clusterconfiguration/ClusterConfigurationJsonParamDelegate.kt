/*
 * Property delegate that reads a ClusterConfigurationJson from the component's params under the
 * property's name, each time the property is read, with the same default and exception fallbacks
 * as the other param delegates.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.models.ClusterConfigurationJson
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component

class ClusterConfigurationJsonParamDelegate(private val defaultValue: ClusterConfigurationJson?) : ReadOnlyProperty<Component, ClusterConfigurationJson> {
    override fun getValue(thisRef: Component, property: KProperty<*>): ClusterConfigurationJson {
        // A missing key and a value of another type are handled alike: a String stored under the
        // name, for example, is ignored and the default is used.
        return thisRef.params[property.name] as? ClusterConfigurationJson ?: run {
            if (defaultValue != null) {
                defaultValue
            } else {
                val nullableKotlin = (property.returnType.isMarkedNullable)
                if (nullableKotlin)
                    throw NullPointerException("null cannot be cast to non-null type ${ClusterConfigurationJson::class.java.name}")
                else
                    throw IllegalStateException("param for name [${property}.name] has not been set")
            }
        }
    }
}
