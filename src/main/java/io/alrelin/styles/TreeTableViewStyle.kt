/*
 * s() applies TreeTableViewClippedContainerStyle to both the virtual flow and the clipped
 * container under the block.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

internal object TreeTableViewStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.s(Stylesheet.virtualFlow, Stylesheet.clippedContainer, op = TreeTableViewClippedContainerStyle)
    }
}
