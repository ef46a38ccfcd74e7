/*
 * Shows the log path from LoggerStartupListener in a read-only text field, with an Open button
 * beside it that opens that location.
 */
package io.alrelin.security

import io.alrelin.logging.LoggerStartupListener
import tornadofx.Field
import tornadofx.button
import tornadofx.textfield

internal object LogPathFieldBuilder : (Field) -> Unit {
    override fun invoke(field: Field) {
        field.textfield(LoggerStartupListener.alrelinLogPath, ReadOnlyTextFieldStyler)
        field.button("Open", op = OpenLogButtonBuilder)
    }
}
