/*
 * Resolves a ConsumedRecord property from the component's params, keyed by the property name.
 */
package io.alrelin.views.clients.consumer

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component

class ConsumedRecordParamDelegate(
        private val defaultValue: ConsumedRecord?
) : ReadOnlyProperty<Component, ConsumedRecord> {
    override fun getValue(thisRef: Component, property: KProperty<*>): ConsumedRecord {
        // If the param is absent or not a ConsumedRecord, defaultValue is used instead, and with
        // no default a non-nullable property throws IllegalStateException.
        return thisRef.params[property.name] as? ConsumedRecord ?: defaultValue ?: if (property.returnType.isMarkedNullable) defaultValue as ConsumedRecord else throw IllegalStateException("param for name [$property.name] has not been set")
    }
}
