/*
 * Re-syncs the checkbox from the isSelected flags of the view's filtered subjects whenever an
 * observed list reports a change; the change itself is never read.
 */
package io.alrelin.views.schemaregistry

import io.alrelin.sync
import javafx.collections.ListChangeListener
import javafx.scene.control.CheckBox

class ListChangeSync(private val checkBox: CheckBox, private val view: SchemaRegistryView) :
    (ListChangeListener.Change<out SubjectFX>) -> Unit {
    override fun invoke(change: ListChangeListener.Change<out SubjectFX>) {
        checkBox.sync(view.allSubjects.filteredItems, SubjectFX::isSelected)
    }
}
