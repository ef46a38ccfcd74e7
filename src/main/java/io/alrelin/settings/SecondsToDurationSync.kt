/*
 * Copies a numeric seconds value into a Duration property and maps null to null.
 */
package io.alrelin.settings

import java.time.Duration
import javafx.beans.property.Property

class SecondsToDurationSync(val property: Property<Duration>) : (Number?) -> Unit {
    override fun invoke(newValue: Number?) {
        // toLong truncates, so 2.9 becomes a Duration of 2 seconds.
        val newDuration = newValue?.let { Duration.ofSeconds(it.toLong()) }
        if (property.value != newDuration) {
            property.value = newDuration
        }
    }
}
