/*
 * Sets a custom menu item's content to a checkbox that is bound to the view's
 * soft-deleted-subjects toggle.
 */
package io.alrelin.views.schemaregistry

import javafx.scene.control.CustomMenuItem
import tornadofx.checkbox

class SoftDeletedSubjectsItem(private val view: SchemaRegistryView): (CustomMenuItem) -> Unit {
    override fun invoke(item: CustomMenuItem) {
        item.content = item.checkbox("Show soft-deleted subjects", view.showSoftDeletedSubjects)
    }
}
