/*
 * Sets a dark border from the current value of AlrelinUI.theme, which is read each time invoke
 * runs.
 */
package io.alrelin.styles

import io.alrelin.app.AlrelinUI
import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.multi

object DarkBorderStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.borderColor = multi(box(AlrelinUI.theme.value.border.dark))
    }
}
