/*
 * Resolves a KsqlDbService property from the owning component's params, keyed by the property's
 * name, falling back to the default given here.
 */
package io.alrelin.ksqldb

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component

class KsqlDbServiceParamDelegate(private val defaultValue: KsqlDbService?) : ReadOnlyProperty<Component, KsqlDbService> {

    override fun getValue(thisRef: Component, property: KProperty<*>): KsqlDbService {
        // A param of another type counts as missing; with no default, a non-nullable property
        // throws IllegalStateException.
        return thisRef.params[property.name] as? KsqlDbService
            ?: defaultValue
            ?: if (property.returnType.isMarkedNullable) defaultValue as KsqlDbService
            else throw IllegalStateException("param for name [${property.name}] has not been set")
    }

}
