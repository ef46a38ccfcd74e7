/*
 * Pads only labels that are direct children of the styled node: 3px top and bottom, 5px right, 8px
 * left.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet.Companion.label
import tornadofx.box
import tornadofx.px

internal object LabelChildPaddingStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(selectionBlock: CssSelectionBlock): Unit = with(selectionBlock) {
        child(label) {
            padding = box(3.px, 5.px, 3.px, 8.px)
        }
    }
}
