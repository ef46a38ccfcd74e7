/*
 * Form field text input style: 14px font, two pixels smaller than field labels, with the theme's
 * darkest fill.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.px

internal class FormFieldTextInputStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(textInput: CssSelectionBlock) {
        textInput.fontSize = 14.px

        textInput.fill = theme.fill.darkest
    }
}
