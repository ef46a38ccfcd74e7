/*
 * Styles the cluster title with the shared default font mixin, enlarged to 24px and filled with
 * the theme's darkest colour.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.px

internal class ClusterTitleStyle(private val defaultFont: CssSelectionBlock, private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) { +defaultFont }
        block.fontSize = 24.px
        block.fill = theme.fill.darkest
    }
}
