/*
 * Resolves a callback parameter by property name from the component's params, falls back to the
 * default given at construction, and otherwise ends with an error naming the parameter.
 */
package io.alrelin.acls

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component

class CreateAclPopupParamDelegate(private val defaultValue: (() -> Unit)?) : ReadOnlyProperty<Component, (() -> Unit)> {
    /**
     * A param of some other type fails the safe cast and is treated as missing.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>): () -> Unit = (thisRef.params[property.name] as? (() -> Unit))
            ?: defaultValue
            ?: if (property.returnType.isMarkedNullable) defaultValue as (() -> Unit) else error("param for name [$property.name] has not been set")
}
