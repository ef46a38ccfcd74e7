/*
 * Tab style: 35px preferred height, with nested tab labels sized by LightTabsTabLabelStyle;
 * neither uses a theme.
 */
package io.alrelin.styles

import io.alrelin.styles.AlrelinStyles.Companion.tabLabel
import tornadofx.CssSelectionBlock
import tornadofx.px

object LightTabsTabStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            prefHeight = 35.px
            tabLabel(LightTabsTabLabelStyle)
        }
    }
}
