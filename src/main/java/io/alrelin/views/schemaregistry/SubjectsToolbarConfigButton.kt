/*
 * Attaches the smart-groups dialog action to a button, so each click opens a new modal dialog.
 */
package io.alrelin.views.schemaregistry

import javafx.scene.control.Button
import tornadofx.action

class SubjectsToolbarConfigButton(private val view: SchemaRegistryView): (Button) -> Unit {
    override fun invoke(button: Button) {
        button.action(SubjectsToolbarGroupsDialogAction(view))
    }
}
