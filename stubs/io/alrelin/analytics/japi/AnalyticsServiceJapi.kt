// Stand-in for the remote analytics service's Java API: sends nothing off this machine, only logs each event at debug level.
package io.alrelin.analytics.japi

import io.alrelin.analytics.domain.AnalyticsEvent
import io.alrelin.analytics.service.TokenAccessor
import java.net.http.HttpClient
import java.util.concurrent.CompletableFuture
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@Suppress("UNUSED_PARAMETER")
class AnalyticsServiceJapi(tokenAccessor: TokenAccessor, isDev: Boolean, httpClient: HttpClient) {
    private val logger: Logger = LoggerFactory.getLogger(javaClass)

    /** Logs the event and completes at once. */
    fun track(event: AnalyticsEvent): CompletableFuture<Void> {
        logger.debug("analytics event (not sent): {}", event)
        return CompletableFuture.completedFuture(null)
    }
}
