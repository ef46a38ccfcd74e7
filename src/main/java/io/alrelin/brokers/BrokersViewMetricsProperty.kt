/*
 * Exposes Node's metrics property reference for use by the brokers view.
 */
package io.alrelin.brokers

import io.alrelin.models.Node

internal val BrokersViewMetricsProperty = Node::metricsProperty
