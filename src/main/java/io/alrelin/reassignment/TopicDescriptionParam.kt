/*
 * Read-only property delegate that returns the TopicDescription stored in the owning component's
 * params under the property's name, else the constructor default.
 */
package io.alrelin.reassignment

import io.alrelin.models.TopicDescription
import tornadofx.Component
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class TopicDescriptionParam(private val defaultValue: TopicDescription? = null) :
    ReadOnlyProperty<Component, TopicDescription> {
    override fun getValue(thisRef: Component, property: KProperty<*>): TopicDescription {
        return thisRef.params[property.name] as? TopicDescription ?: defaultValue
        ?: throw if (property.returnType.isMarkedNullable) {
            NullPointerException("null cannot be cast to non-null type io.alrelin.models.TopicDescription")
        } else {
            IllegalStateException("param for name [${property}.name] has not been set")
        }
    }
}
