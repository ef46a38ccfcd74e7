/*
 * Mutable reference to keepLastOccurrenceOnly: get and set access the field directly, while name
 * and other metadata come from the delegated reference.
 */
package io.alrelin.views.clients.consumer

import kotlin.reflect.KMutableProperty1

internal object KeepLastOccurrenceOnlyProperty : KMutableProperty1<ConsumerOptions, Boolean> by ConsumerOptions::keepLastOccurrenceOnly {
    override fun get(receiver: ConsumerOptions) = receiver.keepLastOccurrenceOnly
    override fun set(receiver: ConsumerOptions, value: Boolean) {
        receiver.keepLastOccurrenceOnly = value
    }
}
