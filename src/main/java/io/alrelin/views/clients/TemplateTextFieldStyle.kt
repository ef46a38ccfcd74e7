/*
 * Styles a template's name field as a borderless, full-width text field. It reacts to the mouse
 * only while its template is the popup's selected one.
 */
package io.alrelin.views.clients

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TextField
import javafx.scene.layout.Priority
import tornadofx.addClass
import tornadofx.hgrow
import tornadofx.paddingAll

internal class TemplateTextFieldStyle(
    private val popup: ProducePopup,
    private val template: ProduceTemplate
) : (TextField) -> Unit {
  override fun invoke(textField: TextField) {
    // The field grows to fill the row's remaining width.
    textField.hgrow = Priority.ALWAYS
    textField.addClass(AlrelinStyles.borderless, AlrelinStyles.borderlessWithHover)
    // With no padding, the text sits flush with the column edges.
    textField.paddingAll = 0
    // Only the currently selected template's name reacts to the mouse
    textField.mouseTransparentProperty().bind(popup.selectedTemplate.itemProperty.isEqualTo(template).not())
  }
}
