/*
 * Property reference to DoubleDataSettings.generatorOptionsProperty, whose getter yields a
 * SimpleObjectProperty, exposed as a single shared INSTANCE.
 */
package io.alrelin.views.clients

import kotlin.jvm.internal.PropertyReference1Impl

internal class DoubleGeneratorOptionsPropertyRef constructor() : PropertyReference1Impl(
    ProduceDataSettings.DoubleDataSettings::class.java,
    "generatorOptionsProperty",
    "getGeneratorOptionsProperty()Ljavafx/beans/property/SimpleObjectProperty;",
    0
) {
    override fun get(receiver: Any?): Any? {
        // The cast means only DoubleDataSettings receivers work, and any other type throws
        // ClassCastException.
        return (receiver as ProduceDataSettings.DoubleDataSettings).generatorOptionsProperty
    }

    companion object {
        @JvmField
        val INSTANCE = DoubleGeneratorOptionsPropertyRef()
    }
}
