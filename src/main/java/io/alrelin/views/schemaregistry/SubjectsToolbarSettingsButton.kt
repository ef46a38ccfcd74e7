/*
 * Wires a button so that each click fires the open-general-settings event for this view.
 */
package io.alrelin.views.schemaregistry

import javafx.scene.control.Button
import tornadofx.action

class SubjectsToolbarSettingsButton(private val view: SchemaRegistryView): (Button) -> Unit {
    override fun invoke(button: Button) {
        button.action(SubjectsToolbarOpenSettingsAction(view))
    }
}
