/*
 * Gives read-write reflective access to the nullable trustStoreFilePassword string of a
 * JmxConfigJson, casting receiver and value on every get and set.
 */
package io.alrelin.metrics.jmx

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object TrustStoreFilePasswordReference : MutablePropertyReference1Impl(JmxConfigJson::class.java, "trustStoreFilePassword", "getTrustStoreFilePassword()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as JmxConfigJson).trustStoreFilePassword
    }

    /**
     * A null value passes the cast; a non-String value throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as JmxConfigJson).trustStoreFilePassword = value as String?
    }
}
