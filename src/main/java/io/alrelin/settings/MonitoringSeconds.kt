/*
 * Converts an integer into a Duration through the project's seconds extension.
 */
package io.alrelin.settings

import io.alrelin.seconds
import java.time.Duration

object MonitoringSeconds : (Int) -> Duration {
    override fun invoke(it: Int): Duration {
        return it.seconds()
    }
}
