/*
 * Reads a component param named after the delegated property.
 */
package io.alrelin.views.clients

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import tornadofx.Component

class StringParamDelegate(private val defaultValue: Any?): ReadOnlyProperty<Component, String?> {
    override fun getValue(thisRef: Component, property: KProperty<*>): String? {
        // A missing or non-String param falls through to the block. For example, with a null
        // default, a String? property yields null, while a plain String property fails with error.
        return thisRef.params[property.name] as? String ?: {
            if (defaultValue != null) {
                defaultValue as String?
            } else if (property.returnType.isMarkedNullable) {
                defaultValue
            } else {
                error("param for name [$property.name] has not been set")
            }
        }()
    }

}
