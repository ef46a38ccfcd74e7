/*
 * Fills a form field for one connector property: the label area becomes a hyperlink whose popover
 * describes the property, and the input area gets a control chosen by the property's type.
 * Editable controls bind to properties looked up by name in the popup's shared maps, so edits
 * reach the popup; if a map or entry is missing, a fresh unbound property is used and edits go
 * nowhere. Read-only mode swaps most inputs for plain labels.
 */
package io.alrelin.connect

import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleStringProperty
import javafx.geometry.Pos
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import tornadofx.Field
import tornadofx.checkbox
import tornadofx.clear
import tornadofx.combobox
import tornadofx.hyperlink
import tornadofx.label
import tornadofx.paddingRight
import tornadofx.paddingTop
import tornadofx.passwordfield
import tornadofx.spinner
import tornadofx.textarea
import tornadofx.textfield
import tornadofx.vgrow

class ConnectorFieldConfigurer(val connProp: ConnectorProperty, val popup: CreateConnectorPopup, val readonly: Boolean, val label: String, val monospace: Boolean) : (Field) -> Unit {

    override fun invoke(field: Field) {
        field.apply {
            labelContainer.apply {
                alignment = Pos.TOP_LEFT
                paddingTop = 4
                paddingRight = 4
            }
            (inputContainer as HBox).alignment = Pos.CENTER_LEFT
            // Empties the label container before adding the hyperlink, so the hyperlink is its
            // only child.
            labelContainer.clear()
            with(labelContainer) {
                hyperlink(this@ConnectorFieldConfigurer.label, op = HyperlinkConfigurer(connProp))
            }
            val propName = connProp.name
            // Raw value shown by the read-only labels; a null value becomes an empty label.
            val propValue = popup.connectorProperties[propName]
            when(connProp.type()) {
                ConnectorPropertyType.LONG_TEXT -> {
                    // Lets the whole field take spare vertical space so the text area can grow.
                    field.vgrow = Priority.ALWAYS
                    field.textarea(popup.allStringProperties?.get(propName) ?: SimpleStringProperty(), TextAreaConfigurer(readonly, connProp, monospace))
                }
                ConnectorPropertyType.TEXT -> {
                    // a combobox when there are recommended values, otherwise a textfield, or a plain label when read-only
                    val recommendedValues = connProp.recommendedValues
                    // Recommended values win even over the property's own read-only flag, as long
                    // as the form itself is editable.
                    if (!recommendedValues.isNullOrEmpty() && !readonly) {
                        field.combobox(popup.allStringProperties?.get(propName) ?: SimpleStringProperty(), connProp.recommendedValues)
                    } else if (!readonly && !connProp.isReadonly) {
                        field.textfield(popup.allStringProperties?.get(propName) ?: SimpleStringProperty(), op = TextFieldConfigurer(connProp))
                    }
                    else {
                        field.label(propValue ?: "")
                    }
                }
                ConnectorPropertyType.PASSWORD -> {
                    if (readonly)
                        // Read-only passwords are masked rather than shown.
                        field.label("***")
                    else {
                        field.passwordfield(popup.allStringProperties?.get(propName) ?: SimpleStringProperty())
                    }
                }
                ConnectorPropertyType.BOOLEAN -> {
                    // Booleans always get a checkbox; read-only mode only disables it.
                    field.checkbox(property = popup.allBooleanProperties?.get(propName) ?: SimpleBooleanProperty(), op = CheckBoxConfigurer(readonly))
                }
                ConnectorPropertyType.NUMBER -> {
                    if (readonly)
                        field.label(propValue ?: "")
                    else {
                        val property = popup.allLongProperties?.get(propName) ?: SimpleIntegerProperty()
                        // The spinner spans the whole Int range, starts at the bound value and
                        // steps by 1, with its editor limited to integer input.
                        field.spinner(min = Int.MIN_VALUE, max = Int.MAX_VALUE, property = property, initialValue = property.value, editable = true, amountToStepBy = 1L, op = SpinnerEditorConfigurer)
                    }
                }
                else -> {}
            }
        }
    }
}
