/*
 * Applies NoHeadersColumnHeaderBackgroundStyle to column header backgrounds nested anywhere inside
 * the styled block.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

internal object NoHeadersStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(glyphIcon: CssSelectionBlock) {
        with(glyphIcon) { Stylesheet.columnHeaderBackground.invoke(NoHeadersColumnHeaderBackgroundStyle) }
    }
}
