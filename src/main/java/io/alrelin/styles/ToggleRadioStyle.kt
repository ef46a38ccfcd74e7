/*
 * Hides a radio control the same way as its dot: collapsed and capped at 0px in both directions.
 * It then nests ToggleRadioDotStyle so the inner dot collapses as well.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.FXVisibility
import tornadofx.Stylesheet
import tornadofx.px

internal object ToggleRadioStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.visibility = FXVisibility.COLLAPSE
        block.prefWidth = 0.px
        block.prefHeight = 0.px
        block.maxWidth = 0.px
        block.maxHeight = 0.px
        with(block) { Stylesheet.dot.invoke(ToggleRadioDotStyle) }
    }
}
