/*
 * Form field label style: 16px font size and the theme's darkest fill colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.px

internal class FormFieldLabelStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(label: CssSelectionBlock) {
        label.fontSize = 16.px

        label.fill = theme.fill.darkest
    }
}
