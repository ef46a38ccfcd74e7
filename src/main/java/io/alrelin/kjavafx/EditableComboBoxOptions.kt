/*
 * Observable prompt text and disabled flag bound onto the skin's text field.
 */
package io.alrelin.kjavafx

import javafx.beans.value.ObservableValue

data class EditableComboBoxOptions(val promptText: ObservableValue<String>, val fieldDisabled: ObservableValue<Boolean>)
