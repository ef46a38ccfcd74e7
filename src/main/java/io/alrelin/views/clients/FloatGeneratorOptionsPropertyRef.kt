/*
 * Property reference to FloatDataSettings.generatorOptionsProperty, whose getter returns a
 * SimpleObjectProperty, shared through one INSTANCE.
 */
package io.alrelin.views.clients

import kotlin.jvm.internal.PropertyReference1Impl

internal class FloatGeneratorOptionsPropertyRef constructor() : PropertyReference1Impl(
    ProduceDataSettings.FloatDataSettings::class.java,
    "generatorOptionsProperty",
    "getGeneratorOptionsProperty()Ljavafx/beans/property/SimpleObjectProperty;",
    0
) {
    override fun get(receiver: Any?): Any? {
        // Only FloatDataSettings receivers pass this cast, and any other type throws
        // ClassCastException.
        return (receiver as ProduceDataSettings.FloatDataSettings).generatorOptionsProperty
    }

    companion object {
        @JvmField
        val INSTANCE = FloatGeneratorOptionsPropertyRef()
    }
}
