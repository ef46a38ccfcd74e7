package io.alrelin.kafka.client

/**
 * One thing that happened on the Zookeeper connection: when (epoch millis) and what.
 */
data class ZookeeperEvent(val ts: Long, val msg: String)
