/*
 * Exposes a `FeatureController`'s nullable `clusterId` through the extension function
 * `getClusterId`.
 */
package io.alrelin.controllers

import io.alrelin.feature.FeatureController
import io.alrelin.kafka.models.ClusterId

object FeatureClusterIdAccessor {
  fun FeatureController.getClusterId(): ClusterId? = clusterId
}
