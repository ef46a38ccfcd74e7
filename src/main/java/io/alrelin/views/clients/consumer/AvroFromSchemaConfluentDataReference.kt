/*
 * Acts as a reflective handle that reads the Boolean confluentData property from a
 * ConsumeSerdeType.AvroFromSchema receiver.
 */
package io.alrelin.views.clients.consumer

import kotlin.jvm.internal.PropertyReference1Impl

internal object AvroFromSchemaConfluentDataReference : PropertyReference1Impl(ConsumeSerdeType.AvroFromSchema::class.java, "confluentData", "getConfluentData()Ljavafx/beans/property/SimpleBooleanProperty;", 0) {
    /**
     * Casting fails for any receiver that is not AvroFromSchema.
     */
    override fun get(receiver: Any?): Any {
        return (receiver as ConsumeSerdeType.AvroFromSchema).confluentData
    }
}
