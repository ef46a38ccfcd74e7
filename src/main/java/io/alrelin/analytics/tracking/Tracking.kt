package io.alrelin.analytics.tracking

/**
 * The program's analytics switch. It starts on and hands out [active]; once [stop] is called
 * (for example before an offline login) it hands out a [NoopTracker], so no later event is sent
 * for the rest of the run. There is no way back on.
 */
class Tracking(private val active: AnalyticsTracker) {
    private val noop = NoopTracker()

    /**
     * Volatile, so a stop on one thread is seen by events sent from every other thread.
     */
    @Volatile
    private var stopped = false

    /** The tracker events go to: [active] while tracking runs, a NoopTracker once stopped. */
    val tracker: AnalyticsTracker get() = if (stopped) noop else active

    fun stop() {
        stopped = true
    }
}
