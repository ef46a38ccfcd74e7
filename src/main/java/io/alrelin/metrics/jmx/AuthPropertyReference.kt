/*
 * Exposes the authProperty of a JmxConfigJson as a read-only property reference object.
 */
package io.alrelin.metrics.jmx

import kotlin.jvm.internal.PropertyReference1Impl

private object AuthPropertyReference : PropertyReference1Impl(JmxConfigJson::class.java, "authProperty", "getAuthProperty()Ljavafx/beans/property/SimpleObjectProperty;", 0) {
    override fun get(receiver: Any?): Any {
        // Any receiver that is not a JmxConfigJson throws ClassCastException here.
        return (receiver as JmxConfigJson).authProperty
    }
}
