/*
 * Turns every given boolean property on when run as an action.
 */
package io.alrelin.settings

import javafx.beans.property.Property

class ShowEverythingAction(val allBools: List<Property<Boolean>>) : () -> Unit {
    override fun invoke() {
        allBools.forEach { it.value = true }
    }
}
