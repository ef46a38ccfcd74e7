/*
 * Exposes ProduceTemplate's bulkProperty, an integer property, as a read-only property reference
 * for generic lookups.
 */
package io.alrelin.views.clients

import kotlin.jvm.internal.PropertyReference1Impl

object BulkPropertyRef : PropertyReference1Impl(
    ProduceTemplate::class.java, "bulkProperty", "getBulkProperty()Ljavafx/beans/property/SimpleIntegerProperty;", 0
) {
    /**
     * A receiver that is not a ProduceTemplate makes the cast throw.
     */
    override fun get(receiver: kotlin.Any?): kotlin.Any? {
        return (receiver as ProduceTemplate).bulkProperty
    }
}
