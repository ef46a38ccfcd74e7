/*
 * Collapses column header backgrounds to zero height, so a table shows no header row.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.px

internal object NoHeadersColumnHeaderBackgroundStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(columnHeaderBackground: CssSelectionBlock) {
        columnHeaderBackground.maxHeight = 0.px

        columnHeaderBackground.prefHeight = 0.px

        columnHeaderBackground.minHeight = 0.px
    }
}
