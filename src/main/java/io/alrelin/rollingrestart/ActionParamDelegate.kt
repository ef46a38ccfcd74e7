/*
 * Supplies a component's callback property from its params map, keyed by the property name,
 * falling back to the supplied default and raising an error when neither is present.
 */
package io.alrelin.rollingrestart

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component

class ActionParamDelegate(val defaultValue: (() -> Unit)?) : ReadOnlyProperty<Component, () -> Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Component, property: KProperty<*>): () -> Unit =
        (thisRef.params[property.name] as? () -> Unit) ?: defaultValue ?: if (property.returnType.isMarkedNullable) defaultValue as () -> Unit
        else error("param for name [$property.name] has not been set")
}
