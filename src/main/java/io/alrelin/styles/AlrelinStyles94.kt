package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

/**
 * Reaches the title of a nested titled pane to set its padding.
 */
internal object AlrelinStyles94 : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) { Stylesheet.titledPane(AlrelinStyles94TitledPaneTitle) }
    }
}
