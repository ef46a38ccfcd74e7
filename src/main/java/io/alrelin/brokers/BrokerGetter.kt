package io.alrelin.brokers

import io.alrelin.models.Node

/**
 * Reads the broker node the dynamic config dialog was opened for; null when it edits a topic.
 */
object BrokerGetter {
    fun get(configureDynamicConfig: ConfigureDynamicConfig) : Node? {
        return configureDynamicConfig.broker
    }
}
