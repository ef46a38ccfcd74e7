/*
 * Acts as a reflective handle that reads the Boolean confluentData property of a
 * ConsumeSerdeType.AvroFromSubject receiver.
 */
package io.alrelin.views.clients.consumer

import kotlin.jvm.internal.PropertyReference1Impl

internal object AvroFromSubjectConfluentDataReference : PropertyReference1Impl(ConsumeSerdeType.AvroFromSubject::class.java, "confluentData", "getConfluentData()Ljavafx/beans/property/SimpleBooleanProperty;", 0) {
    /**
     * Receivers that are not AvroFromSubject fail the cast.
     */
    override fun get(receiver: Any?): Any {
        return (receiver as ConsumeSerdeType.AvroFromSubject).confluentData
    }
}
