/*
 * Turns every given boolean property off when run as an action.
 */
package io.alrelin.settings

import javafx.beans.property.Property

class BeFastAction(val allBools: List<Property<Boolean>>) : () -> Unit {
    override fun invoke() {
        allBools.forEach { it.value = false }
    }
}
