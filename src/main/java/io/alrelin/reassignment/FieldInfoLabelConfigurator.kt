/*
 * Decorates a form field's label with an info icon shown right of the text and a tooltip about
 * choosing brokers, then adds the fragment's broker combo box to that field.
 */
package io.alrelin.reassignment

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView

import javafx.scene.control.ContentDisplay

import tornadofx.Field
import tornadofx.plusAssign
import tornadofx.tooltip

internal class FieldInfoLabelConfigurator(private val fragment: TopicReassignmentFragment) : (Field) -> Unit {
    override fun invoke(field: Field) {
        field.label.apply {
            graphic = FontAwesomeIconView(FontAwesomeIcon.INFO_CIRCLE)
            contentDisplay = ContentDisplay.RIGHT
            // The replication factor is read once, when the tooltip text is built.
            tooltip("By default, all brokers are selected. You must select at least ${fragment.topic.replicationFactor} brokers to fit the replication factor")
        }
        field += fragment.brokersCombobox
    }
}
