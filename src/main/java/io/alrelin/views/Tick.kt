/*
 * Stamps its creation time. isPassed turns true only once strictly more than duration has elapsed.
 */
package io.alrelin.views

import javafx.util.Duration

data class Tick(val duration: Duration, val human: String) {
    val startedAt: Long = System.currentTimeMillis()
    val isPassed: Boolean
        get() = System.currentTimeMillis() - startedAt > duration.toMillis()

    /**
     * copy() reruns the constructor, so startedAt restarts at the current time.
     */
    fun fromNow(): Tick = copy()
}
