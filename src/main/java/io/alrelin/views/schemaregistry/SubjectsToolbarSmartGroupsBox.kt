/*
 * Lays out a left-aligned row containing a Smart Groups checkbox bound to the view's toggle and a
 * Config button that opens the groups dialog.
 */
package io.alrelin.views.schemaregistry

import javafx.geometry.Pos
import javafx.scene.layout.HBox
import tornadofx.button
import tornadofx.checkbox

class SubjectsToolbarSmartGroupsBox(private val view: SchemaRegistryView): (HBox) -> Unit {
    override fun invoke(box: HBox) {
        box.alignment = Pos.CENTER_LEFT
        box.checkbox("Smart Groups", view.showSmartGroups)
        box.button("Config", op = SubjectsToolbarConfigButton(view))
    }
}
