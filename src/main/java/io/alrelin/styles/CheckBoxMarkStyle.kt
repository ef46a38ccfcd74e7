/*
 * Holds the rule for the check box mark when it is not selected; it declares no properties.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

object CheckBoxMarkStyle: (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(receiver = block) {
        }
    }

}
