/*
 * Property delegate that reads a function-typed value from a component's params map under the
 * property's name, and uses a default value when the entry is missing.
 */
package io.alrelin.views.topics

import io.alrelin.models.CreateTopic
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component

class FunctionParamDelegate(private val defaultValue: ((CreateTopic) -> Unit)?) : ReadOnlyProperty<Component, (CreateTopic) -> Unit> {

    /**
     * A params entry of another type counts as missing, and a non-null property with no default
     * throws IllegalStateException.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>): (CreateTopic) -> Unit {
        // A nullable property without a default fails on the cast to the non-null type
        return thisRef.params[property.name] as? ((CreateTopic) -> Unit) ?: defaultValue
            ?: if (property.returnType.isMarkedNullable) defaultValue as (CreateTopic) -> Unit
            else throw IllegalStateException("param for name [$property.name] has not been set")
    }
}
