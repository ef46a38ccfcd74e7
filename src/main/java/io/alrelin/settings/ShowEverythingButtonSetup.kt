/*
 * Wires a button so that clicking it sets all the given boolean properties to true through
 * ShowEverythingAction.
 */
package io.alrelin.settings

import javafx.beans.property.Property
import javafx.scene.control.Button
import tornadofx.action

class ShowEverythingButtonSetup(val allBools: List<Property<Boolean>>) : (Button) -> Unit {
    override fun invoke(btn: Button) {
        btn.action(ShowEverythingAction(allBools))
    }
}
