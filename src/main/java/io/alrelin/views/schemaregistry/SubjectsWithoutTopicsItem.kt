/*
 * Sets a custom menu item's content to a checkbox that is bound to the view's flag for subjects
 * without a topic.
 */
package io.alrelin.views.schemaregistry

import javafx.scene.control.CustomMenuItem
import tornadofx.checkbox

class SubjectsWithoutTopicsItem(private val view: SchemaRegistryView): (CustomMenuItem) -> Unit {
    override fun invoke(item: CustomMenuItem) {
        item.content = item.checkbox("Show subjects without topic", view.flagSubjectsWithoutTopics)
    }
}
