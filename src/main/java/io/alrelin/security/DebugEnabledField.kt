package io.alrelin.security

import io.alrelin.app.Alrelin
import tornadofx.Field
import tornadofx.checkbox

/**
 * Binds to the app-wide Alrelin.debugEnabled property, not to the dialog model.
 */
internal object DebugEnabledField : (Field) -> Unit {
    override fun invoke(field: Field) {
        field.checkbox(property = Alrelin.debugEnabled)
    }
}
