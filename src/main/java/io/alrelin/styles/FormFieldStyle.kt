/*
 * Styles a form field by nesting two rules inside it: labels get FormFieldLabelStyle and text
 * inputs get FormFieldTextInputStyle.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

internal class FormFieldStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(field: CssSelectionBlock) {
        with(field) { Stylesheet.label.invoke(FormFieldLabelStyle(theme)) }

        with(field) { Stylesheet.textInput.invoke(FormFieldTextInputStyle(theme)) }
    }
}
