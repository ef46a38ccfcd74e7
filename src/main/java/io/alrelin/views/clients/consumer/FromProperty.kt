/*
 * Reference to fromProperty: get reads the field directly, and other members delegate.
 */
package io.alrelin.views.clients.consumer

import kotlin.reflect.KProperty1

internal object FromProperty : KProperty1<ConsumerOptions, Any?> by ConsumerOptions::fromProperty {
    override fun get(receiver: ConsumerOptions) = receiver.fromProperty
}
