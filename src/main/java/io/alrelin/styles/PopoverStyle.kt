/*
 * Styles a popover with a white background, a white border on all four sides and themed nested
 * labels, and lets a popover that also carries popoverMultiLine drop the labels' minimum height.
 */
package io.alrelin.styles

import javafx.scene.paint.Color
import tornadofx.CssSelectionBlock
import tornadofx.Stylesheet
import tornadofx.box

class PopoverStyle(val theme: Theme): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.backgroundColor += theme.background.white
        block.borderColor += box(Color.WHITE)
        with(block) { Stylesheet.label(PopoverContentLabelStyle(theme)) }
        // This compound selector is more specific than the plain nested label rule, so in a
        // multi-line popover minHeight 0 beats 60px.
        block.and(AlrelinStyles.popoverMultiLine, op = PopoverMultiLineStyle)
    }
}
