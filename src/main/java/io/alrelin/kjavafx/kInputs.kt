/*
 * Builds JavaFX text inputs tied to properties. Text fields are bound both ways to a String
 * property, registered with TornadoFX's ViewModel, and can take a placeholder, a ControlsFX
 * autocompletion popup and an action handler. The labeled variant puts such a field beside a label
 * in an HBox. The three text areas differ only in binding: a one-time copy of a string, a one-way
 * read-only binding, or a two-way editable binding, each with kCSS.kFontSize(16) and passed
 * through expand().
 */
package io.alrelin.kjavafx

import io.alrelin.kjavafx.kComponents.klabel
import io.alrelin.kjavafx.kExtensions.expand
import io.alrelin.kjavafx.kExtensions.readonly
import javafx.beans.property.Property
import javafx.beans.value.ObservableValue
import javafx.geometry.Pos
import javafx.scene.control.TextArea
import javafx.scene.control.TextField
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import org.controlsfx.control.textfield.AutoCompletionBinding
import org.controlsfx.control.textfield.TextFields
import tornadofx.ViewModel
import tornadofx.hgrow
import tornadofx.onChange

object kInputs {

    fun ktextfield(value: Property<String>, settings: TextFieldSettings? = null, op: (TextField.() -> Unit)? = null) =
        TextField().apply {
            // Keeps the current popup so that populateList can dispose of it before binding a new
            // one; otherwise every refill of the list would add another popup.
            var binding: AutoCompletionBinding<*>? = null
            fun populateList() {
                // Returns early when no autocomplete list was given; each popup is 600 wide and
                // shows up to 20 rows.
                val candidates = settings?.autocomplete ?: return
                val textfield = this
                binding?.dispose()
                val popup = TextFields.bindAutoCompletion(textfield, candidates)
                binding = popup
                popup.minWidth = 600.0
                popup.prefWidth = 600.0
                popup.visibleRowCount = 20
            }

            hgrow = Priority.ALWAYS
            // Two-way binding: typing updates value, and changes to value update the field.
            textProperty().bindBidirectional(value)
            settings?.placeholder?.let {
                promptText = it
            }
            settings?.autocomplete?.apply {
                // no candidates yet: bind the popup once the list gets filled
                if (this.isEmpty())
                    // Each change to the list calls populateList again, which replaces the
                    // previous popup with one built from the current list.
                    settings.autocomplete!!.onChange {
                        populateList()
                    }
                else
                    populateList()
            }
            // Registers the field's text with ViewModel under value, just as the editable text
            // area does.
            ViewModel.register(textProperty(), value)
            // Without op no action handler is set; with op it runs on each action event, with the
            // field as receiver.
            if (op != null)
                setOnAction {
                    op()
                }
        }

    /**
     * Delegates to the unlabeled overload with the same arguments and spaces the label and field
     * 3.0 apart.
     */
    fun ktextfield(label: String, value: Property<String>, settings: TextFieldSettings? = null, op: (TextField.() -> Unit)? = null) =
        HBox(3.0, klabel(KUnion.Raw(label)), ktextfield(value, settings, op)).apply {
            hgrow = Priority.ALWAYS
            alignment = Pos.CENTER_LEFT
        }

    /**
     * Copies value once; later edits in the area do not flow back anywhere.
     */
    fun ktextarea(value: String) = TextArea().apply {
        text = value
        style += kCSS.kFontSize(16)
    }.expand()


    /**
     * One-way binding: the area follows value but cannot write to it.
     */
    fun ktextareaReadonly(value: ObservableValue<String>) = TextArea().apply {
        textProperty().bind(value)
        style += kCSS.kFontSize(16)
        readonly()
    }.expand()

    // write
    fun ktextarea(value: Property<String>, placeholder: String? = null) = TextArea().apply {
        textProperty().bindBidirectional(value)
        promptText = placeholder
        ViewModel.register(textProperty(), value)
        style += kCSS.kFontSize(16)
    }.expand()

}
