/*
 * Delegate reading a ConfigEntry from a component's params under the property's name, falling back
 * to the constructor default when the entry is absent.
 */
package io.alrelin.brokers

import io.alrelin.models.ConfigEntry
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component

internal class ConfigureDynamicConfigEntryParam(private val defaultValue: Any?):
    ReadOnlyProperty<Component, ConfigEntry> {

    override fun getValue(thisRef: Component, property: KProperty<*>): ConfigEntry {
        val value = thisRef.params[property.name] as? ConfigEntry
        return if (value == null)
            if (defaultValue != null)
                // A default of another type fails here with ClassCastException rather than at
                // construction.
                defaultValue as ConfigEntry
            else if (property.returnType.isMarkedNullable)
                defaultValue as ConfigEntry
            else error("param for name [$property.name] has not been set")
        else value
    }
}
