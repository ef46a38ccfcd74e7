/*
 * Exposes lastCheckedAtProperty of a KafkaStreamsFX as a plain function call.
 */
package io.alrelin.controllers

import io.alrelin.kstreams.KafkaStreamsFX

object LastCheckedAtPropertyGetter {
    fun get(receiver: KafkaStreamsFX) = receiver.lastCheckedAtProperty
}
