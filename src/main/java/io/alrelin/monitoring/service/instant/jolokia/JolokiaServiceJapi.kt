package io.alrelin.monitoring.service.instant.jolokia

import io.alrelin.monitoring.service.MonitoringService
import java.net.http.HttpClient
import java.time.Duration
import java.util.concurrent.CompletionStage
import scala.runtime.BoxedUnit

object JolokiaServiceJapi {
    private val CHECK_TIMEOUT: Duration = Duration.ofSeconds(15)

    /**
     * Asks the Jolokia agent of the broker at [hostname] for one Kafka broker MBean; fails if it
     * can't within 15 seconds.
     */
    @JvmStatic
    fun check(config: JolokiaConfig, hostname: String, httpClient: HttpClient): CompletionStage<scala.util.Either<Throwable, BoxedUnit>> =
        MonitoringService.checkOnce(CHECK_TIMEOUT) {
            // A new service per check. close releases nothing, so the HTTP client passed in stays
            // usable afterwards.
            JolokiaService(config, httpClient).use { it.check(hostname) }
        }
}
