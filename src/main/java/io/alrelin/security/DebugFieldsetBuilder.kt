/*
 * Fills the debug fieldset with a debug checkbox, a fixed 15.0 spacer, and a log-path field built
 * by LogPathFieldBuilder.
 */
package io.alrelin.security

import io.alrelin.fixedSpacer
import tornadofx.Fieldset
import tornadofx.field

internal object DebugFieldsetBuilder : (Fieldset) -> Unit {
    override fun invoke(fieldset: Fieldset) {
        fieldset.field("Enable DEBUG", op = DebugEnabledField)
        fieldset.fixedSpacer(15.0)
        fieldset.field("Acme Logs", op = LogPathFieldBuilder)
    }
}
