/*
 * Mutable reference to showAvroRawTypes: get and set access the field directly, while metadata
 * comes from the delegated reference.
 */
package io.alrelin.views.clients.consumer

import kotlin.reflect.KMutableProperty1

internal object ShowAvroRawTypesProperty : KMutableProperty1<ConsumerOptions, Boolean> by ConsumerOptions::showAvroRawTypes {
    override fun get(receiver: ConsumerOptions) = receiver.showAvroRawTypes
    override fun set(receiver: ConsumerOptions, value: Boolean) {
        receiver.showAvroRawTypes = value
    }
}
