/*
 * Keeps the white background and darkest icons when a selected big button is hovered, so hovering
 * changes nothing visible.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.multi

internal class CreateConnectorBigButtonSelectedHoverStyle(val theme: Theme) : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        block.run {
            backgroundColor = multi(theme.background.white)

            AlrelinStyles.glyphIcon(CreateConnectorBigButtonSelectedHoverGlyphIconStyle(theme))
        }
    }
}
