package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet

/**
 * Check-box-like styling: text, tooltip, box, and a selected state overriding the mark.
 */
class AlrelinStyles12 (private val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(receiver = block) {
            Stylesheet.text(AlrelinStyles12Text(theme))
            Stylesheet.tooltip(AlrelinStyles12Tooltip)
            Stylesheet.box(AlrelinStyles12Box(theme))
            // Applies only while the node also carries the selected pseudo-class.
            and(Stylesheet.selected, op = AlrelinStyles12Selected(theme))
        }
    }

}
