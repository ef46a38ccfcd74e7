/*
 * Holds the unbound reference to Node's partitionLeaderCountNonNullProperty, the same reference as
 * BrokersViewPartitionLeaderCountProperty.
 */
package io.alrelin.brokers

import io.alrelin.models.Node

val BrokersViewLeaderCountProperty = Node::partitionLeaderCountNonNullProperty
