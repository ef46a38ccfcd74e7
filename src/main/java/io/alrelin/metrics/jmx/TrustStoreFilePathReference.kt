/*
 * Gives read-write reflective access to the nullable trustStoreFilePath string of a JmxConfigJson,
 * casting receiver and value on every get and set.
 */
package io.alrelin.metrics.jmx

import kotlin.jvm.internal.MutablePropertyReference1Impl

private object TrustStoreFilePathReference : MutablePropertyReference1Impl(JmxConfigJson::class.java, "trustStoreFilePath", "getTrustStoreFilePath()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as JmxConfigJson).trustStoreFilePath
    }

    /**
     * Null is accepted; any non-String value throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as JmxConfigJson).trustStoreFilePath = value as String?
    }
}
