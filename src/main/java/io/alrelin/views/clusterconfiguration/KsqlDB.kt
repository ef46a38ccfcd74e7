package io.alrelin.views.clusterconfiguration

import io.alrelin.analytics.tracking.Cluster

/**
 * Tracking node for ksqlDB server configuration events.
 */
private val trackObject = Cluster.Configuration.Ksqldb.Server
