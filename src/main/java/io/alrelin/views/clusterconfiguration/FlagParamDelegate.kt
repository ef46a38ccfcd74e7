/*
 * Property delegate that reads a Boolean flag from the component's params under the property's
 * name.
 */
package io.alrelin.views.clusterconfiguration

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component

class FlagParamDelegate(private val defaultValue: Boolean?) : ReadOnlyProperty<Component, Boolean> {
    override fun getValue(thisRef: Component, property: KProperty<*>): Boolean {
        // A stored false is a non-null result and is kept, while a non-Boolean value such as the
        // string "true" counts as absent and falls back to the default.
        return thisRef.params[property.name] as? Boolean ?: run {
            if (defaultValue != null) {
                defaultValue
            } else {
                val nullableKotlin = (property.returnType.isMarkedNullable)
                if (nullableKotlin)
                    throw NullPointerException("null cannot be cast to non-null type kotlin.Boolean")
                else
                    throw IllegalStateException("param for name [${property}.name] has not been set")
            }
        }
    }
}
