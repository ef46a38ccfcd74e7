/*
 * Pads the thumb by 0.5em on every side, so the thumb scales with the font size;
 * TinyToggleSwitchStyle applies it.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.em

object TinyToggleSwitchThumbStyle: (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(receiver = block) {
            padding = box(0.5.em)
        }
    }

}
