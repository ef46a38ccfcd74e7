package io.alrelin.monitoring.service

import java.time.Duration
import scala.Option

/**
 * How a boosted stream of metrics runs: one reading every [interval], for at most [maxDuration]
 * and at most [maxSamples] readings; an empty option sets no limit of that kind, and the stream
 * then runs until its subscriber cancels it.
 */
data class StreamOptions(
    private val interval: Duration,
    private val maxDuration: Option<Duration>,
    private val maxSamples: Option<Int>,
) {
    fun interval(): Duration = interval
    fun maxDuration(): Option<Duration> = maxDuration
    /**
     * Checked after each reading, so a value of 0 or less still gives one reading.
     */
    fun maxSamples(): Option<Int> = maxSamples
}
