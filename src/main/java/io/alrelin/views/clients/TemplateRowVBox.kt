/*
 * Builds the left-aligned column of a template cell: an editable name field styled by
 * TemplateTextFieldStyle, and the template's topic beneath it. The whole column is enabled only
 * while the template is enabled, and gets the disabled content style otherwise.
 */
package io.alrelin.views.clients

import io.alrelin.kjavafx.kExtensions
import io.alrelin.styles.AlrelinStyles
import javafx.beans.binding.BooleanBinding
import javafx.geometry.Pos
import javafx.scene.layout.VBox
import tornadofx.enableWhen
import tornadofx.label
import tornadofx.stringBinding
import tornadofx.textfield
import tornadofx.toggleClass

internal class TemplateRowVBox(
    private val isTemplateEnabled: BooleanBinding,
    private val template: ProduceTemplate,
    private val popup: ProducePopup
) : (VBox) -> Unit {
  override fun invoke(box: VBox) {
    // Disabling the box disables the name field and the topic label inside it.
    box.enableWhen(isTemplateEnabled)
    box.toggleClass(AlrelinStyles.disabledCellContent, isTemplateEnabled.not())
    box.alignment = Pos.CENTER_LEFT

    // The name field is built from the template's nameProperty with a 16-point font.
    with(kExtensions) { box.textfield(template.nameProperty, TemplateTextFieldStyle(popup, template)).fontSize(16) }

    // Add the topic beneath the name
    box.label(template.topicProperty.stringBinding(op = TopicOrPlaceholder), op = DisabledLabel)
  }
}
