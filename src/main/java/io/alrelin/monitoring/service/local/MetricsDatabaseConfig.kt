package io.alrelin.monitoring.service.local

import java.time.Duration

/**
 * Local storage of the collected metrics: one sample every [step], kept for [ttl].
 */
data class MetricsDatabaseConfig(
    private val step: Duration,
    private val ttl: Duration,
) {
    fun step(): Duration = step
    fun ttl(): Duration = ttl

    companion object {
        @JvmStatic
        fun DEFAULT_STEP(): Duration = Duration.ofSeconds(10)

        // Stored settings from before version 1 had a 2 hour TTL; the migration brings those to
        // this default too.
        @JvmStatic
        fun DEFAULT_TTL(): Duration = Duration.ofMinutes(30)

        /**
         * A 10 second step kept for 30 minutes gives up to 180 samples per database.
         */
        @JvmStatic
        fun default(): MetricsDatabaseConfig = MetricsDatabaseConfig(DEFAULT_STEP(), DEFAULT_TTL())
    }
}
