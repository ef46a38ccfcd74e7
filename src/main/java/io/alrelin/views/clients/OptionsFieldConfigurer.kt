/*
 * Builds the partition option: an info icon with a tooltip sits on the label, and a spinner is
 * kept two-way bound to the selected template's partition. The spinner ranges from -1 up to
 * Int.MAX_VALUE, can be typed into as well as stepped, and is enabled only while the template's
 * topic is not blank.
 */
package io.alrelin.views.clients

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import javafx.scene.control.ContentDisplay
import javafx.scene.control.Spinner
import javafx.scene.layout.Priority
import tornadofx.Field
import tornadofx.ViewModel
import tornadofx.addChildIfPossible
import tornadofx.enableWhen
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.isNotBlank
import tornadofx.stripNonInteger
import tornadofx.tooltip

class OptionsFieldConfigurer(private val popup: ProducePopup) : (Field) -> Unit {
    override fun invoke(field: Field) {
        field.label.graphic = FontAwesomeIconView(FontAwesomeIcon.INFO_CIRCLE)
        field.label.contentDisplay = ContentDisplay.RIGHT
        field.label.tooltip("Force writing into a single partition (-1 for the default round-robin). 0, 1, 2, etc. to target a specific partition")
        field.hbox {
            hgrow = Priority.ALWAYS
            val partition = popup.selectedTemplate.partition
            val initialValue = partition.value
            // A null partition starts the spinner at 0, and a partition of 3 starts it at 3.
            Spinner<Int>(-1, Int.MAX_VALUE, initialValue?.toInt() ?: 0, 1).apply {
                valueFactory.valueProperty().bindBidirectional(partition)
                // Registers the spinner's value property with the ViewModel under partition,
                // alongside the two-way binding above.
                ViewModel.register(valueFactory.valueProperty(), partition)
                isEditable = true
                // Losing focus steps by zero, so the shown value is applied again.
                focusedProperty().addListener(FocusLostIncrementer<Int>(this))
            }
                .also {
                    addChildIfPossible(it)
                    it.enableWhen { popup.selectedTemplate.topic.isNotBlank() }
                    // Typed characters that are not part of an integer are stripped from the
                    // editor text.
                    it.editor.stripNonInteger()
                }
        }
    }
}
