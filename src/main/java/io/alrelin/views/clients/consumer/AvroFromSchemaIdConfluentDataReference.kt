/*
 * Acts as a reflective handle reading the Boolean confluentData property from a
 * ConsumeSerdeType.AvroFromSchemaId receiver.
 */
package io.alrelin.views.clients.consumer

import kotlin.jvm.internal.PropertyReference1Impl

internal object AvroFromSchemaIdConfluentDataReference : PropertyReference1Impl(ConsumeSerdeType.AvroFromSchemaId::class.java, "confluentData", "getConfluentData()Ljavafx/beans/property/SimpleBooleanProperty;", 0) {
    /**
     * Receivers that are not AvroFromSchemaId fail the cast.
     */
    override fun get(receiver: Any?): Any {
        return (receiver as ConsumeSerdeType.AvroFromSchemaId).confluentData
    }
}
