/*
 * Reference to filterProperty whose get reads the field directly; other members delegate to the
 * bound reference.
 */
package io.alrelin.views.clients.consumer

import kotlin.reflect.KProperty1

internal object FilterProperty : KProperty1<ConsumerOptions, Any?> by ConsumerOptions::filterProperty {
    override fun get(receiver: ConsumerOptions) = receiver.filterProperty
}
