/*
 * Backs a read-only property with the component's params: the value stored under the property name
 * is returned if it is an AnalyticsObject, else the constructor default.
 */
package io.alrelin.connect

import io.alrelin.analytics.tracking.AnalyticsObject
import tornadofx.Component
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Reads an [AnalyticsObject] from the component's params, keyed by the property name.
 */
class AnalyticsObjectParamDelegate(private val defaultValue: AnalyticsObject? = null) : ReadOnlyProperty<Component, AnalyticsObject> {
    override fun getValue(thisRef: Component, property: KProperty<*>): AnalyticsObject {
        // A param of another type counts as missing, because the safe cast yields null.
        return thisRef.params[property.name] as? AnalyticsObject ?:
        if (defaultValue != null) defaultValue else {
            if (property.returnType.isMarkedNullable) {
                defaultValue as AnalyticsObject
            } else {
                // With no matching param and no default, a non-nullable property fails with
                // IllegalStateException.
                error("param for name [${property.name}] has not been set")
            }
        }
    }
}
