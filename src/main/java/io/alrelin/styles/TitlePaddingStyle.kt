/*
 * Adds 4px of padding at the top and bottom with no side padding; TitleStyle applies it to titles.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.px

object TitlePaddingStyle : CssBlock {

    override fun invoke(parent: CssSelectionBlock) = parent.run {
        padding = box(4.px, 0.px)
    }
}
