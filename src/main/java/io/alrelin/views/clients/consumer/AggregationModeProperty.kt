/*
 * Property reference for aggregationModeProperty whose get reads the field directly; every other
 * member delegates to the bound reference.
 */
package io.alrelin.views.clients.consumer

import kotlin.reflect.KProperty1

internal object AggregationModeProperty : KProperty1<ConsumerOptions, Any?> by ConsumerOptions::aggregationModeProperty {
    override fun get(receiver: ConsumerOptions) = receiver.aggregationModeProperty
}
