/*
 * Lets a TornadoFX component property read a KsqlDbStreamOrTableFX from the component's params,
 * keyed by the property's own name.
 */
package io.alrelin.ksqldb

import io.alrelin.nullAs
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component

class KsqlDbStreamOrTableParamDelegate(private val defaultValue: KsqlDbStreamOrTableFX?) :
    ReadOnlyProperty<Component, KsqlDbStreamOrTableFX> {
    /**
     * A param of the matching type wins; failing that comes the default, then nullAs() for a
     * nullable property, and otherwise an exception.
     */
    override fun getValue(thisRef: Component, property: KProperty<*>): KsqlDbStreamOrTableFX =
        thisRef.params[property.name] as? KsqlDbStreamOrTableFX
            ?: if (defaultValue != null) defaultValue
            else if (property.returnType.isMarkedNullable) nullAs()
            else throw IllegalStateException("param for name [$property.name] has not been set")
}
