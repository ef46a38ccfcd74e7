package io.alrelin.brokers

import io.alrelin.models.Node

import kotlin.reflect.KProperty1

/**
 * Read-only view of Node::hostAndPort; the value may be null.
 */
internal object BrokersViewHostAndPortProperty : KProperty1<Node, String?> by Node::hostAndPort
