/*
 * Tab label style, fixed and independent of any theme: a preferred width of 90px.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.px

object LightTabsTabLabelStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            prefWidth = 90.px
        }
    }
}
