/*
 * Builds the base label look from the default font mixin, a 16px size and the darkest text colour.
 * Labels marked as card headers are refined by CardHeaderStyle, and warning labels by
 * WarningLabelStyle. NestedLabelFillStyle instead opens a nested label rule under its parent and
 * adds LabelFillStyle there.
 */
package io.alrelin.styles

import tornadofx.*

class LabelStyle(private val theme: Theme, private val defaultFont: CssSelectionBlock): (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) {
            +defaultFont
            fontSize = 16.px
            textFill = theme.text.darkest

            and(AlrelinStyles.cardHeader, op = CardHeaderStyle(theme))
            and(AlrelinStyles.warning, op = WarningLabelStyle(theme))
        }
    }
}

class NestedLabelFillStyle(private val theme: Theme) : CssBlock {

    override fun invoke(parent: CssSelectionBlock) = parent.run {
        Stylesheet.label {
            add(LabelFillStyle(theme))
        }
    }
}
