/*
 * Base style for every tab: a white background, square corners with no insets, a 40px height,
 * label styling from TabPaneTabLabelStyle, and a config-tab variant styled by
 * TabPaneConfigTabStyle.
 */
package io.alrelin.styles

import io.alrelin.styles.AlrelinStyles.Companion.configTab
import io.alrelin.styles.AlrelinStyles.Companion.tabLabel
import javafx.scene.paint.Color
import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.px

class TabPaneTabStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            backgroundColor += theme.background.white
            // Box order is top, right, bottom, left, so the right edge is 1px and the bottom 3px;
            // the bottom stays transparent here, and TabPaneTabSelectedStyle gives it a colour.
            borderWidth += box(0.px, 1.px, 3.px, 0.px)
            backgroundRadius += box(0.px)
            backgroundInsets += box(0.px)
            borderColor += box(Color.TRANSPARENT, theme.border.medium, Color.TRANSPARENT, Color.TRANSPARENT)
            prefHeight = 40.px
            tabLabel(TabPaneTabLabelStyle)
            and(configTab, op = TabPaneConfigTabStyle(theme))
        }
    }
}
