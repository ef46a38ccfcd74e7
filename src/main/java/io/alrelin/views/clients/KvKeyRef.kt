/*
 * Mutable property reference to KV.key. Get casts the receiver to KV and returns its key; set also
 * casts the new value to String, so a wrong type throws.
 */
package io.alrelin.views.clients

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Mutable reference to KV.key
internal object KvKeyRef : MutablePropertyReference1Impl(KV::class.java, "key", "getKey()Ljava/lang/String;", 0) {
     override fun get(receiver: Any?): Any? {
          return (receiver as KV).key
     }

     override fun set(receiver: Any?, value: Any?) {
          (receiver as KV).key = value as String
     }
}
