/*
 * Fills a Field with a text field bound to the model's fixed long value. The text field is
 * configured by the prompt setup, which ties it to generation being off.
 */
package io.alrelin.views.clients

import io.alrelin.views.clients.ProduceDataSettings.LongDataSettingsModel

import javafx.scene.layout.Priority

import tornadofx.Field
import tornadofx.textfield
import tornadofx.vgrow

internal class LongFixedField(
    private val model: LongDataSettingsModel,
    private val target: RecordFieldTarget
) : (Field) -> Unit by fun(it: Field) { it.run {
    // Lets the field grow to take spare vertical space in its parent.
    vgrow = Priority.ALWAYS
    textfield(
        property = model.fixed,
        op = LongGenerationPromptField(model, target)
    )
} }
