/*
 * Gives read-write reflective access to the nullable keyStoreFilePassword string of a
 * JmxConfigJson, casting receiver and value on every get and set.
 */
package io.alrelin.metrics.jmx

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object KeyStoreFilePasswordReference : MutablePropertyReference1Impl(JmxConfigJson::class.java, "keyStoreFilePassword", "getKeyStoreFilePassword()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as JmxConfigJson).keyStoreFilePassword
    }

    /**
     * A null value passes the cast; a non-String value throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as JmxConfigJson).keyStoreFilePassword = value as String?
    }
}
