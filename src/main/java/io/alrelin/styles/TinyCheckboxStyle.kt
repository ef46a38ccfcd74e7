/*
 * Sets nothing on the check box itself; it only nests TinyCheckboxBoxStyle under the box child.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

object TinyCheckboxStyle: (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(receiver = block) {
            Stylesheet.box(TinyCheckboxBoxStyle)
        }
    }

}
