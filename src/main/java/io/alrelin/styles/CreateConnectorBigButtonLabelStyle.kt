/*
 * Gives the big button's label 36px text and padding of 0px vertically and 10px horizontally.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.px

internal object CreateConnectorBigButtonLabelStyle : (CssSelectionBlock) -> Unit {

    override fun invoke(block: CssSelectionBlock) {
        block.run {
            fontSize = 36.px
            padding = box(0.px, 10.px)
        }
    }
}
