/*
 * Logo text style: mixes in the default font block, then sets bold 36px centred text with the
 * theme's darkest fill and a 150px preferred width.
 */
package io.alrelin.styles

import javafx.geometry.Pos
import javafx.scene.text.FontWeight
import tornadofx.CssSelectionBlock
import tornadofx.px

internal class LogoStyle(private val defaultFont: CssSelectionBlock, private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) { +defaultFont }
        block.fill = theme.fill.darkest
        block.prefWidth = 150.px
        block.fontWeight = FontWeight.BOLD
        block.fontSize = 36.px
        block.alignment = Pos.CENTER
    }
}
