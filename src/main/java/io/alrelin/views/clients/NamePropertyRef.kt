/*
 * Exposes ProduceTemplate's nameProperty, a string property, as a read-only property reference
 * resolved by casting the receiver.
 */
package io.alrelin.views.clients

import kotlin.jvm.internal.PropertyReference1Impl

object NamePropertyRef : PropertyReference1Impl(
    ProduceTemplate::class.java, "nameProperty", "getNameProperty()Ljavafx/beans/property/SimpleStringProperty;", 0
) {
    /**
     * The cast throws for any receiver that is not a ProduceTemplate.
     */
    override fun get(receiver: kotlin.Any?): kotlin.Any? {
        return (receiver as ProduceTemplate).nameProperty
    }
}
