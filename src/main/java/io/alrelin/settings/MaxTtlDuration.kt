/*
 * Supplies the maximum TTL from the metrics database configuration.
 */
package io.alrelin.settings

import io.alrelin.metrics.MetricsDbConfigJson
import java.time.Duration

object MaxTtlDuration : () -> Duration {
    override fun invoke(): Duration = MetricsDbConfigJson.MAX_TTL
}
