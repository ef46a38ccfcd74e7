/*
 * Shared tracking target; the close action records its closed event here.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.analytics.tracking.Cluster

internal val trackObject = Cluster.Configuration.Jumpstart
