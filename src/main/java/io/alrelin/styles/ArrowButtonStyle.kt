/*
 * Pads every descendant label 4px vertically and 8px horizontally, and opens a nested rule for the
 * arrow inside any descendant arrow button.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet.Companion.arrow
import tornadofx.Stylesheet.Companion.arrowButton
import tornadofx.Stylesheet.Companion.label
import tornadofx.box
import tornadofx.px

internal object ArrowButtonStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(selectionBlock: CssSelectionBlock): Unit = with(selectionBlock) {
        label { padding = box(4.px, 8.px) }
        arrowButton {
            arrow { }
        }
    }
}
