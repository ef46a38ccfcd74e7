/*
 * Acts as a reflective handle whose get returns the customSchema string property of a
 * ConsumeSerdeType.AvroFromSchema.
 */
package io.alrelin.views.clients.consumer

import kotlin.jvm.internal.PropertyReference1Impl

internal object AvroFromSchemaCustomSchemaReference : PropertyReference1Impl(ConsumeSerdeType.AvroFromSchema::class.java, "customSchema", "getCustomSchema()Ljavafx/beans/property/SimpleStringProperty;", 0) {
    /**
     * Any other receiver type fails the cast.
     */
    override fun get(receiver: Any?): Any {
        return (receiver as ConsumeSerdeType.AvroFromSchema).customSchema
    }
}
