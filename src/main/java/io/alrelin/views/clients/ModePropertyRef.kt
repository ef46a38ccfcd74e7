/*
 * Exposes ProduceTemplate's modeProperty, an object property, as a read-only property reference
 * resolved by casting the receiver.
 */
package io.alrelin.views.clients

import kotlin.jvm.internal.PropertyReference1Impl

object ModePropertyRef : PropertyReference1Impl(
    ProduceTemplate::class.java, "modeProperty", "getModeProperty()Ljavafx/beans/property/SimpleObjectProperty;", 0
) {
    /**
     * The cast throws for any receiver that is not a ProduceTemplate.
     */
    override fun get(receiver: kotlin.Any?): kotlin.Any? {
        return (receiver as ProduceTemplate).modeProperty
    }
}
