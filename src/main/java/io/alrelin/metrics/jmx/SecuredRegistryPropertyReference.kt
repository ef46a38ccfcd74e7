/*
 * Exposes the boolean securedRegistryProperty of a JmxConfigJson as a read-only property reference
 * object.
 */
package io.alrelin.metrics.jmx

import kotlin.jvm.internal.PropertyReference1Impl

private object SecuredRegistryPropertyReference : PropertyReference1Impl(JmxConfigJson::class.java, "securedRegistryProperty", "getSecuredRegistryProperty()Ljavafx/beans/property/SimpleBooleanProperty;", 0) {
    override fun get(receiver: Any?): Any {
        // Any receiver that is not a JmxConfigJson throws ClassCastException before the property
        // is read.
        return (receiver as JmxConfigJson).securedRegistryProperty
    }
}
