/*
 * Property reference object for FloatDataSettings.fixedProperty, whose getter returns a
 * SimpleStringProperty, reached through the shared INSTANCE.
 */
package io.alrelin.views.clients

import kotlin.jvm.internal.PropertyReference1Impl

internal class FloatFixedPropertyRef constructor() : PropertyReference1Impl(
    ProduceDataSettings.FloatDataSettings::class.java,
    "fixedProperty",
    "getFixedProperty()Ljavafx/beans/property/SimpleStringProperty;",
    0
) {
    override fun get(receiver: Any?): Any? {
        // A receiver of any type other than FloatDataSettings fails this cast.
        return (receiver as ProduceDataSettings.FloatDataSettings).fixedProperty
    }

    companion object {
        @JvmField
        val INSTANCE = FloatFixedPropertyRef()
    }
}
