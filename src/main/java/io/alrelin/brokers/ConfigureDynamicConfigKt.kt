package io.alrelin.brokers

import io.alrelin.analytics.tracking.Cluster

/**
 * Analytics tracking handle for dynamic cluster configuration in this file.
 */
private val trackObject: Cluster.Configuration.Dynamic = Cluster.Configuration.Dynamic
