/*
 * Styles a titled pane: darkest text, FocusTransparentStyle on the arrow, TransparentBorderStyle
 * on the content, BoldTitleStyle on the title, and TitledPaneNestedStyle for any panes nested
 * inside.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

internal class TitledPaneStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.textFill = theme.text.darkest

        with(block) { Stylesheet.arrow { add(FocusTransparentStyle) } }
        with(block) { Stylesheet.content { add(TransparentBorderStyle) } }
        with(block) { Stylesheet.title { add(BoldTitleStyle) } }
        // and() matches this pane itself when it carries the class, so noTitlePadding adds
        // TitleStyle and titledPaneSecondary adds TextDarkStyle.
        block.and(AlrelinStyles.noTitlePadding, op = { add(TitleStyle) })
        block.and(AlrelinStyles.titledPaneSecondary, op = { add(TextDarkStyle(theme)) })
        with(block) { Stylesheet.titledPane(TitledPaneNestedStyle) }
    }
}
