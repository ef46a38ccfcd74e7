/*
 * Emphasizes a star's icons when it is hovered, active or favorited; any one of the three is
 * enough.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

internal class StarStyle(val theme: Theme) : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        block.run {
            and(Stylesheet.hover, AlrelinStyles.active, AlrelinStyles.favorited, op = StarEmphasizedStyle(theme))
        }
    }
}
