/*
 * Acts as a reflective handle whose get returns the subject string property of a
 * ConsumeSerdeType.AvroFromSubject.
 */
package io.alrelin.views.clients.consumer

import kotlin.jvm.internal.PropertyReference1Impl

internal object AvroFromSubjectSubjectReference : PropertyReference1Impl(ConsumeSerdeType.AvroFromSubject::class.java, "subject", "getSubject()Ljavafx/beans/property/SimpleStringProperty;", 0) {
    /**
     * Any other receiver type fails the cast.
     */
    override fun get(receiver: Any?): Any {
        return (receiver as ConsumeSerdeType.AvroFromSubject).subject
    }
}
