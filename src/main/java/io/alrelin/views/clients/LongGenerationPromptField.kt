/*
 * Configures the fixed long input: tied by renderWhen to generation being off, prompted with the
 * target's lower-cased name, and limited to integer characters.
 */
package io.alrelin.views.clients

import io.alrelin.common.locale.Locales
import io.alrelin.renderWhen
import io.alrelin.views.clients.ProduceDataSettings.LongDataSettingsModel

import javafx.scene.control.TextField

import tornadofx.stripNonInteger

internal class LongGenerationPromptField(
    private val model: LongDataSettingsModel,
    private val target: RecordFieldTarget
) : (TextField) -> Unit by fun(it: TextField) { it.run {
    renderWhen(model.generationEnabled.not())
    // Lower-cases the name using the display locale, so a name of KEY gives the prompt "Numeric
    // key (optional)".
    promptText = "Numeric ${target.name.lowercase(Locales.forDisplay)} (optional)"
    stripNonInteger()
} }
