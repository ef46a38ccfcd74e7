/*
 * Delegate reading a Boolean from a component's params under the property's name, with a default
 * when it is absent.
 */
package io.alrelin.brokers

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component

internal class ConfigureDynamicConfigBooleanParam(private val defaultValue: Any?):
    ReadOnlyProperty<Component, Boolean> {

    override fun getValue(thisRef: Component, property: KProperty<*>): Boolean {
        // A value of another type yields null here, so it is treated as missing.
        val value = thisRef.params[property.name] as? Boolean
        return if (value == null)
            if (defaultValue != null)
                defaultValue as Boolean
            else if (property.returnType.isMarkedNullable)
                defaultValue as Boolean
            else error("param for name [$property.name] has not been set")
        else value
    }
}
