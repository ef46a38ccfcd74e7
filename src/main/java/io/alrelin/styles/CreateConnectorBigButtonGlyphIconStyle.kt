/*
 * Makes glyph icons on the create-connector big button 24px and fills them with the theme's
 * darkest colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.px

internal class CreateConnectorBigButtonGlyphIconStyle(val theme: Theme) : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        block.run {
            fontSize = 24.px
            fill = theme.fill.darkest
        }
    }
}
