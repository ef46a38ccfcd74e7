/*
 * Styles the create-connector big button with 5px padding, a 36px label and 24px darkest glyph
 * icons. The selected state adds a white background through CreateConnectorBigButtonSelectedStyle.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet
import tornadofx.box
import tornadofx.px

internal class CreateConnectorBigButtonStyle(val theme: Theme) : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        block.run {
            and(Stylesheet.selected, op = CreateConnectorBigButtonSelectedStyle(theme))

            padding = box(5.px)

            Stylesheet.label(CreateConnectorBigButtonLabelStyle)

            AlrelinStyles.glyphIcon(CreateConnectorBigButtonGlyphIconStyle(theme))
        }
    }
}
