/*
 * Looks up a TopicDescription in the owning component's params by the property's name, falling
 * back to the constructor default, and errors when neither exists.
 */
package io.alrelin.views.topics

import io.alrelin.models.TopicDescription
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component

class TopicDescriptionParamDelegate(private val defaultValue: TopicDescription?) :
    ReadOnlyProperty<Component, TopicDescription> {

    override fun getValue(thisRef: Component, property: KProperty<*>): TopicDescription {
        // A missing key and a value of another type both give null here.
        val param = thisRef.params[property.name] as? TopicDescription
        return when {
            param != null -> param
            defaultValue != null -> defaultValue
            // defaultValue is null here, so this cast fails
            property.returnType.isMarkedNullable -> defaultValue as TopicDescription
            else -> error("param for name [$property.name] has not been set")
        }
    }

}
