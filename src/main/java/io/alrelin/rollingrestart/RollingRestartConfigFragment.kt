package io.alrelin.rollingrestart

import io.alrelin.analytics.tracking.Cluster

/**
 * Analytics object for the rolling restart configuration screen in this file.
 */
private val trackObject = Cluster.Brokers.RollingRestart.Configuration
