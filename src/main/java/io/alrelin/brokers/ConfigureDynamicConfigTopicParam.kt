/*
 * Delegate reading an optional TopicDescription from a component's params by property name, with a
 * default when it is missing.
 */
package io.alrelin.brokers

import io.alrelin.models.TopicDescription
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component

internal class ConfigureDynamicConfigTopicParam(private val defaultValue: Any?): ReadOnlyProperty<Component, TopicDescription?> {
    override fun getValue(thisRef: Component, property: KProperty<*>): TopicDescription? {
        // Values of another type are treated as missing, because the safe cast returns null.
        val value = thisRef.params[property.name] as? TopicDescription
        return if(value == null) {
            if (defaultValue != null)
                defaultValue as TopicDescription
            else if (property.returnType.isMarkedNullable)
                defaultValue
            else error("param for name [$property.name] has not been set")
        } else value
    }

}
