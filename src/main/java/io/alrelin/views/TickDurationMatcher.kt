/*
 * Matches a tick against the given duration; a null tick never matches.
 */
package io.alrelin.views

import javafx.util.Duration

class TickDurationMatcher(private val duration: Duration) : (Tick?) -> Boolean {
    override fun invoke(tick: Tick?): Boolean = tick?.duration == duration
}
