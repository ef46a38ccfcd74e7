/*
 * Delegate reading an optional Node from a component's params by property name, falling back to
 * the default.
 */
package io.alrelin.brokers

import io.alrelin.models.Node
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component

internal class ConfigureDynamicConfigNodeParam(private val defaultValue: Any?): ReadOnlyProperty<Component, Node?> {
    override fun getValue(thisRef: Component, property: KProperty<*>): Node? {
        val value = thisRef.params[property.name] as? Node
        return if(value == null) {
            // A non-null default wins; otherwise a nullable property yields null and a non-null
            // one raises an error.
            if (defaultValue != null)
                defaultValue as Node
            else if (property.returnType.isMarkedNullable)
                defaultValue
            else error("param for name [$property.name] has not been set")
        } else value
    }

}
