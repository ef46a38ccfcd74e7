/*
 * Reference to partitionsProperty whose get reads the field directly; other members delegate to
 * the bound reference.
 */
package io.alrelin.views.clients.consumer

import kotlin.reflect.KProperty1

internal object PartitionsProperty : KProperty1<ConsumerOptions, Any?> by ConsumerOptions::partitionsProperty {
    override fun get(receiver: ConsumerOptions) = receiver.partitionsProperty
}
