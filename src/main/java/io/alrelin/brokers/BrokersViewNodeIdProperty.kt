/*
 * Holds the unbound reference Node::id, so callers can read the id of any node.
 */
package io.alrelin.brokers

import io.alrelin.models.Node

val BrokersViewNodeIdProperty = Node::id
