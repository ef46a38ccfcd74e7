package io.alrelin.ksqldb

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component

class KsqlDbServiceParamDelegate(private val defaultValue: Any?) :
    ReadOnlyProperty<Component, KsqlDbService> {

    override fun getValue(thisRef: Component, property: KProperty<*>): KsqlDbService {
        // A param that is missing or not a KsqlDbService is treated as unset.
        val value = thisRef.params[property.name] as? KsqlDbService

        // When unset, the default is used if present; otherwise a non-nullable property throws.
        if (value == null) {
            return if (defaultValue != null) {
                defaultValue as KsqlDbService
            } else {
                if (property.returnType.isMarkedNullable) {
                    defaultValue as KsqlDbService
                } else {
                    throw IllegalStateException("param for name [$property.name] has not been set")
                }
            }
        }

        return value
    }
}
