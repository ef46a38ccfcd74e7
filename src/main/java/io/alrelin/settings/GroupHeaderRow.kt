/*
 * Fills a header row with the group's label, then a spacer that pushes the rest to the right, then
 * two buttons that turn all the listed boolean settings off or on.
 */
package io.alrelin.settings

import javafx.beans.property.Property
import javafx.scene.control.Label
import javafx.scene.layout.HBox
import tornadofx.button
import tornadofx.spacer

class GroupHeaderRow(val groupName: Label, val allBools: List<Property<Boolean>>) : (HBox) -> Unit {
    override fun invoke(row: HBox) {
        row.children.add(groupName)
        row.spacer()
        row.button("Be Fast", op = BeFastButtonSetup(allBools))
        row.button("Show Me Everything", op = ShowEverythingButtonSetup(allBools))
    }
}
