/*
 * Exposes ProduceTemplate's compressionProperty, a string property, as a read-only property
 * reference that callers can resolve generically.
 */
package io.alrelin.views.clients

import kotlin.jvm.internal.PropertyReference1Impl

object CompressionPropertyRef : PropertyReference1Impl(
    ProduceTemplate::class.java, "compressionProperty", "getCompressionProperty()Ljavafx/beans/property/SimpleStringProperty;", 0
) {
    /**
     * The cast throws for any receiver that is not a ProduceTemplate.
     */
    override fun get(receiver: kotlin.Any?): kotlin.Any? {
        return (receiver as ProduceTemplate).compressionProperty
    }
}
