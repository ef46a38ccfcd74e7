/*
 * Property delegate that reads a SettingsMenu from the component's params under the property's
 * name, falling back to a default, to null, or to an error.
 */
package io.alrelin.settings

import io.alrelin.views.SettingsMenu

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

import tornadofx.Component

class SettingsMenuParam(private val defaultValue: SettingsMenu?) : ReadOnlyProperty<Component, SettingsMenu> {
    override fun getValue(thisRef: Component, property: KProperty<*>): SettingsMenu {
        // A missing entry and a value of another type both become null here.
        val param = thisRef.params[property.name] as? SettingsMenu
        if (param == null) {
            if (defaultValue != null) {
                return defaultValue
            } else if (property.returnType.isMarkedNullable) {
                @Suppress("UNCHECKED_CAST")
                return uncheckedCast(defaultValue)
            }
            // Non-null property with no usable param and no default.
            throw IllegalStateException("param for name [${property.name}] has not been set")
        }
        return param
    }
}

@Suppress("UNCHECKED_CAST")
private fun <T> uncheckedCast(value: Any?): T = value as T
