/*
 * Acts as a reflective handle whose get returns the schemaId string property of a
 * ConsumeSerdeType.AvroFromSchemaId.
 */
package io.alrelin.views.clients.consumer

import kotlin.jvm.internal.PropertyReference1Impl

internal object AvroFromSchemaIdSchemaIdReference : PropertyReference1Impl(ConsumeSerdeType.AvroFromSchemaId::class.java, "schemaId", "getSchemaId()Ljavafx/beans/property/SimpleStringProperty;", 0) {
    /**
     * Other receiver types fail the cast.
     */
    override fun get(receiver: Any?): Any {
        return (receiver as ConsumeSerdeType.AvroFromSchemaId).schemaId
    }
}
