/*
 * Reads and replaces the headers list of a ProduceTemplate through a mutable property reference,
 * so generic code can get or set it.
 */
package io.alrelin.views.clients

import javafx.collections.ObservableList
import kotlin.jvm.internal.MutablePropertyReference1Impl

object HeadersRef : MutablePropertyReference1Impl(
    ProduceTemplate::class.java, "headers", "getHeaders()Ljavafx/collections/ObservableList;", 0
) {
    override fun get(receiver: kotlin.Any?): kotlin.Any? {
        return (receiver as ProduceTemplate).headers
    }

    /**
     * Replaces the whole list. The element type is not checked by this unchecked cast, and a
     * non-list value throws.
     */
    override fun set(receiver: kotlin.Any?, value: kotlin.Any?) {
        @Suppress("UNCHECKED_CAST")
        (receiver as ProduceTemplate).headers = value as ObservableList<KV>
    }
}
