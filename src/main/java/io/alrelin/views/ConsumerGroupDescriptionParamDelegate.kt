/*
 * Supplies a ConsumerGroupDescription property of a TornadoFX Component from the component's
 * params map, keyed by the property's name, and looks it up again on every read.
 */
package io.alrelin.views

import io.alrelin.models.ConsumerGroupDescription
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component

// Reads the component parameter named after the property, falling back to the default value.
class ConsumerGroupDescriptionParamDelegate(private val defaultValue: Any?) : ReadOnlyProperty<Component, ConsumerGroupDescription> {
    override fun getValue(thisRef: Component, property: KProperty<*>): ConsumerGroupDescription {
        // A missing entry or one of another type becomes null here and falls through to the
        // default. With no default on a non-nullable property, an IllegalStateException naming the
        // parameter is thrown.
        return thisRef.params[property.name] as? ConsumerGroupDescription ?:
            if (defaultValue != null) defaultValue as ConsumerGroupDescription
            else if (property.returnType.isMarkedNullable) defaultValue as ConsumerGroupDescription
            else error("param for name [${property.name}] has not been set")
    }
}
