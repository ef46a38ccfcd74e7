package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

/**
 * Selects the title element within the titled pane matched by AlrelinStyles94.
 */
internal object AlrelinStyles94TitledPaneTitle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) { Stylesheet.title(AlrelinStyles94TitledPaneTitlePadding) }
    }
}
