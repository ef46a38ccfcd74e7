/*
 * Exposes the integer portProperty of a JmxConfigJson as a read-only property reference object.
 */
package io.alrelin.metrics.jmx

import kotlin.jvm.internal.PropertyReference1Impl

private object PortPropertyReference : PropertyReference1Impl(JmxConfigJson::class.java, "portProperty", "getPortProperty()Ljavafx/beans/property/SimpleIntegerProperty;", 0) {
    override fun get(receiver: Any?): Any {
        // Any receiver that is not a JmxConfigJson throws ClassCastException.
        return (receiver as JmxConfigJson).portProperty
    }
}
