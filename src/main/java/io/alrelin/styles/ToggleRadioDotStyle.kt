/*
 * Collapses the radio dot: it is invisible and has zero preferred and maximum size, so it takes no
 * layout space. ToggleRadioStyle nests it under the radio.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.FXVisibility
import tornadofx.px

internal object ToggleRadioDotStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.visibility = FXVisibility.COLLAPSE
        block.prefWidth = 0.px
        block.prefHeight = 0.px
        block.maxWidth = 0.px
        block.maxHeight = 0.px
    }
}
