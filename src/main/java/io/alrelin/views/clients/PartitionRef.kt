/*
 * Reads and writes a ProduceTemplate's Int partition through a mutable property reference.
 */
package io.alrelin.views.clients

import kotlin.jvm.internal.MutablePropertyReference1Impl

object PartitionRef : MutablePropertyReference1Impl(
    ProduceTemplate::class.java, "partition", "getPartition()I", 0
) {
    override fun get(receiver: kotlin.Any?): kotlin.Any? {
        return (receiver as ProduceTemplate).partition
    }

    /**
     * Any Number is accepted and converted with toInt. For example, 2.7 becomes 2 and 3L becomes
     * 3.
     */
    override fun set(receiver: kotlin.Any?, value: kotlin.Any?) {
        (receiver as ProduceTemplate).partition = (value as Number).toInt()
    }
}
