/*
 * Sets a custom menu item's content to the smart-groups row, with five pixels of spacing between
 * its controls.
 */
package io.alrelin.views.schemaregistry

import javafx.scene.control.CustomMenuItem
import tornadofx.hbox

class SubjectsToolbarSmartGroupsItem(private val view: SchemaRegistryView): (CustomMenuItem) -> Unit {
    override fun invoke(item: CustomMenuItem) {
        item.content = item.hbox(spacing = 5, op = SubjectsToolbarSmartGroupsBox(view))
    }

}
