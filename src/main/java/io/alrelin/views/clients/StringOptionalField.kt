/*
 * Configures an optional string input with an "(optional)" prompt, tied by renderWhen to
 * generation being off.
 */
package io.alrelin.views.clients

import io.alrelin.renderWhen
import io.alrelin.views.clients.ProduceDataSettings.StringDataSettingsModel

import javafx.scene.control.TextField

internal class StringOptionalField(
    private val model: StringDataSettingsModel
) : (TextField) -> Unit by fun(it: TextField) { it.run {
    renderWhen(model.generationEnabled.not())
    promptText = "(optional)"
} }
