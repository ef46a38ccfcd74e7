/*
 * Delegate reading a no-argument callback from a component's params by property name, using the
 * default when none is set.
 */
package io.alrelin.brokers

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component

internal class ConfigureDynamicConfigFunctionParam(private val defaultValue: Any?):
    ReadOnlyProperty<Component, () -> Unit> {

    /**
     * At runtime the cast checks only for a zero-argument function; the Unit return type is
     * erased.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Component, property: KProperty<*>): () -> Unit {
        val value = thisRef.params[property.name] as? (() -> Unit)
        return if (value == null)
            if (defaultValue != null)
                defaultValue as () -> Unit
            else if (property.returnType.isMarkedNullable)
                defaultValue as () -> Unit
            else error("param for name [$property.name] has not been set")
        else value
    }
}
