/*
 * Gives the check mark 4px padding on every side; TinyCheckboxBoxStyle nests it under the box.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.px

object TinyCheckboxMarkStyle: (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(receiver = block) {
            padding = box(4.px)
        }
    }

}
