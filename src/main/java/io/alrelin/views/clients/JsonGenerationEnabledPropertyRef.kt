/*
 * Reference to JsonDataSettings.generationEnabledProperty, whose JVM getter returns a
 * SimpleBooleanProperty, so it can be passed where a one-receiver property reference is required.
 */
package io.alrelin.views.clients

import kotlin.jvm.internal.PropertyReference1Impl

internal class JsonGenerationEnabledPropertyRef constructor() : PropertyReference1Impl(
    ProduceDataSettings.JsonDataSettings::class.java,
    "generationEnabledProperty",
    "getGenerationEnabledProperty()Ljavafx/beans/property/SimpleBooleanProperty;",
    0
) {
    override fun get(receiver: Any?): Any? {
        // Receivers other than JsonDataSettings fail this cast with ClassCastException.
        return (receiver as ProduceDataSettings.JsonDataSettings).generationEnabledProperty
    }

    companion object {
        /**
         * One shared instance, since the object holds no state of its own.
         */
        @JvmField
        val INSTANCE = JsonGenerationEnabledPropertyRef()
    }
}
