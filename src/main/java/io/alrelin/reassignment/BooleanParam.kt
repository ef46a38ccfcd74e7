/*
 * Read-only property delegate that returns the Boolean stored in the owning component's params
 * under the property's name, else the constructor default.
 */
package io.alrelin.reassignment

import tornadofx.Component
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class BooleanParam(private val defaultValue: Boolean? = null) : ReadOnlyProperty<Component, Boolean> {
    override fun getValue(thisRef: Component, property: KProperty<*>): Boolean {
        return thisRef.params[property.name] as? Boolean ?: defaultValue
        ?: throw if (property.returnType.isMarkedNullable) {
            NullPointerException("null cannot be cast to non-null type kotlin.Boolean")
        } else {
            IllegalStateException("param for name [${property}.name] has not been set")
        }
    }
}
