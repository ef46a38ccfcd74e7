package io.alrelin.views.clusterconfiguration

import io.alrelin.analytics.tracking.Cluster

/**
 * Analytics tracking target for Kafka Connect configuration.
 */
internal val connectTrackObject = Cluster.Configuration.Connect
