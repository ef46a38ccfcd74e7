/*
 * Gives a selected big button a white background and darkest glyph icons. A hover sub-rule covers
 * the case where the pointer is over it while it is selected.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet
import tornadofx.multi

internal class CreateConnectorBigButtonSelectedStyle(val theme: Theme) : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        block.run {
            backgroundColor = multi(theme.background.white)

            AlrelinStyles.glyphIcon(CreateConnectorBigButtonSelectedGlyphIconStyle(theme))

            and(Stylesheet.hover, op = CreateConnectorBigButtonSelectedHoverStyle(theme))
        }
    }
}
