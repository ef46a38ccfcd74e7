package io.alrelin.styles

import tornadofx.CssSelectionBlock

/**
 * Content area of the text area, on the lightest background that the other input fields use.
 */
internal class TextAreaContentStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(content: CssSelectionBlock) {
        // An appended layer, so it paints over any background already listed.
        content.backgroundColor += theme.background.lightest
    }
}
