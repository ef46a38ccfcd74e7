/*
 * Resolves a no-argument function property from the component's params by property name, falling
 * back to the given default, otherwise raising an error.
 */
package io.alrelin.views.schemaregistry

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component

class CreateSubjectDialogParamWithDefault(private val defaultValue: (() -> Unit)?) : ReadOnlyProperty<Component, () -> Unit> {

    override fun getValue(thisRef: Component, property: KProperty<*>): () -> Unit {
        // A missing entry, or one that is not a no-argument function, gives null here and so
        // reaches the fallback.
        return (thisRef.params[property.name] as? (() -> Unit)) ?: if (null != defaultValue) {
            defaultValue
        } else {
            if (property.returnType.isMarkedNullable) {
                defaultValue as () -> Unit
            } else {
                error("param for name [${property}.name] has not been set")
            }
        }
    }
}
