/*
 * Wires a button so that clicking it sets all the given boolean properties to false through
 * BeFastAction.
 */
package io.alrelin.settings

import javafx.beans.property.Property
import javafx.scene.control.Button
import tornadofx.action

class BeFastButtonSetup(val allBools: List<Property<Boolean>>) : (Button) -> Unit {
    override fun invoke(btn: Button) {
        btn.action(BeFastAction(allBools))
    }
}
