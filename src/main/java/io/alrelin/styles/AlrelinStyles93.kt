package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

/**
 * Applies titled-pane styling: dark text, then nested arrow, content and title rules, plus
 * variants for the noTitlePadding and titledPaneSecondary classes.
 */
internal class AlrelinStyles93(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.textFill = theme.text.darkest

        with(block) { Stylesheet.arrow(AlrelinStyles93Arrow) }
        with(block) { Stylesheet.content(AlrelinStyles93Content) }
        with(block) { Stylesheet.title(AlrelinStyles93Title) }
        // Uses and() so the class compounds with this selector instead of matching descendants.
        block.and(AlrelinStyles.noTitlePadding, op = AlrelinStyles93NoTitlePadding)
        block.and(AlrelinStyles.titledPaneSecondary, op = AlrelinStyles93TitledPaneSecondary(theme))
        with(block) { Stylesheet.titledPane(AlrelinStyles93TitledPane) }
    }
}
