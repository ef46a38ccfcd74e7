/*
 * Read-only property delegate that returns a (Boolean) -> Unit callback from the owning
 * component's params, keyed by property name, else the constructor default.
 */
package io.alrelin.reassignment

import tornadofx.Component
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class CallbackParam(private val defaultValue: ((Boolean) -> Unit)? = null) :
    ReadOnlyProperty<Component, (Boolean) -> Unit> {
    override fun getValue(thisRef: Component, property: KProperty<*>): (Boolean) -> Unit {
        // A stored value of another type makes as? yield null, so the default is used; generics
        // are erased, so the cast only checks that the value is a one-argument function.
        return thisRef.params[property.name] as? ((Boolean) -> Unit) ?: defaultValue
        ?: throw if (property.returnType.isMarkedNullable) {
            NullPointerException("null cannot be cast to non-null type (kotlin.Boolean) -> kotlin.Unit")
        } else {
            IllegalStateException("param for name [${property}.name] has not been set")
        }
    }
}
