package io.alrelin.brokers

import io.alrelin.analytics.tracking.Cluster

/**
 * Analytics tracking handle for the dynamic configuration dialog and its buttons.
 */
internal val trackObject: Cluster.Configuration.Dynamic = Cluster.Configuration.Dynamic
