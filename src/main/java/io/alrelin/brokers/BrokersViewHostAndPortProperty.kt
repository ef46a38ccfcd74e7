package io.alrelin.brokers

import io.alrelin.models.Node

import kotlin.reflect.KProperty1

/**
 * Read-only view of Node::hostAndPort, always "host:port".
 */
internal object BrokersViewHostAndPortProperty : KProperty1<Node, String> by Node::hostAndPort
