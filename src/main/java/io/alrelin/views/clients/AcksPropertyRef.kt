/*
 * Exposes ProduceTemplate's acksProperty as a read-only property reference whose get casts the
 * receiver to ProduceTemplate.
 */
package io.alrelin.views.clients

import kotlin.jvm.internal.PropertyReference1Impl

object AcksPropertyRef : PropertyReference1Impl(
    ProduceTemplate::class.java, "acksProperty", "getAcksProperty()Ljavafx/beans/property/SimpleStringProperty;", 0
) {
    /**
     * A receiver of any other type makes the cast throw.
     */
    override fun get(receiver: kotlin.Any?): kotlin.Any? {
        return (receiver as ProduceTemplate).acksProperty
    }
}
