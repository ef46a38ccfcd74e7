package io.alrelin.views.clusterconfiguration

import io.alrelin.analytics.tracking.Cluster

/**
 * Tracking node for ksqlDB server configuration events.
 */
internal val ksqlDbServerTrackObject = Cluster.Configuration.Ksqldb.Server
