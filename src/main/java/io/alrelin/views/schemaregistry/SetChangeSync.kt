/*
 * Reacts to any set change by re-syncing the checkbox from the isSelected flags of the view's
 * filtered subjects, ignoring what actually changed.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.sync
import javafx.collections.SetChangeListener
import javafx.scene.control.CheckBox

class SetChangeSync(private val checkBox: CheckBox, private val view: SchemaRegistryView) :
    (SetChangeListener.Change<out SubjectFX>) -> Unit {
    override fun invoke(change: SetChangeListener.Change<out SubjectFX>) {
        checkBox.sync(view.allSubjects.filteredItems, SubjectFX::isSelected)
    }
}
