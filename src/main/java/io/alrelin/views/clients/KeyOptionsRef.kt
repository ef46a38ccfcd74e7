/*
 * Reads and replaces a ProduceTemplate's keyOptions, a ProduceDataOptions value, through a mutable
 * property reference usable by generic code.
 */
package io.alrelin.views.clients

import kotlin.jvm.internal.MutablePropertyReference1Impl

object KeyOptionsRef : MutablePropertyReference1Impl(
    ProduceTemplate::class.java, "keyOptions", "getKeyOptions()Lio/alrelin/views/clients/ProduceDataOptions;", 0
) {
    override fun get(receiver: kotlin.Any?): kotlin.Any? {
        return (receiver as ProduceTemplate).keyOptions
    }

    /**
     * A null value or a value of another type makes the cast throw rather than being stored.
     */
    override fun set(receiver: kotlin.Any?, value: kotlin.Any?) {
        (receiver as ProduceTemplate).keyOptions = value as io.alrelin.views.clients.ProduceDataOptions
    }
}
