/*
 * Top of the form style chain: form, then fieldset, field, and finally label and text input.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

internal class FormStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(form: CssSelectionBlock) {
        with(form) { Stylesheet.fieldset.invoke(FormFieldsetStyle(theme)) }
    }
}
