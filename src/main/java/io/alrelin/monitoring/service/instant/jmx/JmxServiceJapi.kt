package io.alrelin.monitoring.service.instant.jmx

import io.alrelin.monitoring.service.MonitoringService
import java.time.Duration
import java.util.concurrent.CompletionStage
import scala.runtime.BoxedUnit

object JmxServiceJapi {
    /**
     * Fifteen seconds covers the connection and the read together; past it the check fails rather
     * than waiting on a broker that doesn't answer.
     */
    private val CHECK_TIMEOUT: Duration = Duration.ofSeconds(15)

    /**
     * Connects to the JMX agent of the broker at [hostname] with [config] and reads one Kafka
     * broker MBean; fails if it can't within 15 seconds.
     */
    @JvmStatic
    fun check(config: JmxConfig, hostname: String): CompletionStage<scala.util.Either<Throwable, BoxedUnit>> =
        MonitoringService.checkOnce(CHECK_TIMEOUT) {
            // The service is closed as soon as the check ends, whether the check passed or threw.
            JmxService(config).use { it.check(hostname) }
        }
}
