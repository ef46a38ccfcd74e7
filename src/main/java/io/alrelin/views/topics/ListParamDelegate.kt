package io.alrelin.views.topics

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component

/**
 * Reads a list parameter by property name, then falls back to the default value.
 */
class ListParamDelegate(private val defaultValue: List<String>?) : ReadOnlyProperty<Component, List<String>> {

    /**
     * Throws when neither a parameter nor a default exists and the property type is non-null.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>): List<String> {
        // A nullable property without a default fails on the cast to the non-null type
        return thisRef.params[property.name] as? List<String> ?: defaultValue
            ?: if (property.returnType.isMarkedNullable) defaultValue as List<String>
            else throw IllegalStateException("param for name [$property.name] has not been set")
    }
}
