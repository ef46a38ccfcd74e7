/*
 * Pads the toggle switch's thumb area by 5px vertically and 12px horizontally;
 * TinyToggleSwitchStyle applies it.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.px

object TinyToggleSwitchThumbAreaStyle: (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(receiver = block) {
            padding = box(5.px, 12.px, 5.px, 12.px)
        }
    }

}
