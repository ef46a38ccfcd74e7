/*
 * Resolves a KsqlDbQueryFX property from the owning component's params, keyed by the property's
 * name, falling back to the default given here.
 */
package io.alrelin.ksqldb

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component

class KsqlDbQueryFXParamDelegate(private val defaultValue: KsqlDbQueryFX?) : ReadOnlyProperty<Component, KsqlDbQueryFX> {

    override fun getValue(thisRef: Component, property: KProperty<*>): KsqlDbQueryFX {
        // A param of another type counts as missing; with no default, a non-nullable property
        // throws IllegalStateException.
        return thisRef.params[property.name] as? KsqlDbQueryFX
            ?: defaultValue
            ?: if (property.returnType.isMarkedNullable) defaultValue as KsqlDbQueryFX
            else throw IllegalStateException("param for name [${property.name}] has not been set")
    }

}
