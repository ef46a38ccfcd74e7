/*
 * Declares a reflective property reference for Node.partitionCountNonNullProperty that gives its
 * owner class, name and JVM getter signature.
 */
package io.alrelin.brokers

import io.alrelin.models.Node

import kotlin.jvm.internal.PropertyReference1Impl

private object PartitionCountNonNullProperty9 : PropertyReference1Impl(
    Node::class.java, "partitionCountNonNullProperty",
    "getPartitionCountNonNullProperty()Ljavafx/beans/binding/Binding;", 0
) {
    /**
     * Casts the receiver to Node, so any other receiver throws ClassCastException.
     */
    override fun get(receiver: Any?): Any? {
        return (receiver as Node).partitionCountNonNullProperty
    }
}
