/*
 * Copies a Duration into a numeric property as whole seconds and keeps null as null.
 */
package io.alrelin.settings

import java.time.Duration
import javafx.beans.property.SimpleObjectProperty

class DurationToSecondsSync(val property: SimpleObjectProperty<Number>) : (Duration?) -> Unit {
    override fun invoke(newValue: Duration?) {
        // toSeconds drops the fraction, so 90.7 seconds becomes 90.
        val newDuration = newValue?.let { it.toSeconds().toInt() }
        if (property.value != newDuration) {
            property.value = newDuration
        }
    }
}
