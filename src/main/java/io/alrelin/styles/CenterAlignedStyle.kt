/*
 * Centres the content of any node matched by the selector it is applied to.
 */
package io.alrelin.styles

import javafx.geometry.Pos
import tornadofx.CssSelectionBlock

internal object CenterAlignedStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.alignment = Pos.CENTER
    }
}
