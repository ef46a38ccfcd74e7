package io.alrelin.brokers

import io.alrelin.models.Node

/**
 * Node id reference used to bind the id column.
 */
internal val BrokersViewNodeIdProperty = Node::id
