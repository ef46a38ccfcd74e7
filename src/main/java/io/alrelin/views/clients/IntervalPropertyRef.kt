/*
 * Exposes ProduceTemplate's intervalProperty, an integer property, as a read-only property
 * reference resolved by casting the receiver.
 */
package io.alrelin.views.clients

import kotlin.jvm.internal.PropertyReference1Impl

object IntervalPropertyRef : PropertyReference1Impl(
    ProduceTemplate::class.java, "intervalProperty", "getIntervalProperty()Ljavafx/beans/property/SimpleIntegerProperty;", 0
) {
    /**
     * The cast throws for any receiver that is not a ProduceTemplate.
     */
    override fun get(receiver: kotlin.Any?): kotlin.Any? {
        return (receiver as ProduceTemplate).intervalProperty
    }
}
