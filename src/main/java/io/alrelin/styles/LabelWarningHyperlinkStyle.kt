/*
 * For warning cards, selects nested labels and hyperlinks and passes them to
 * CardInfoHeaderWarningGroupStyle.
 */
package io.alrelin.styles

import tornadofx.*

class LabelWarningHyperlinkStyle(private val theme: Theme) : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.s(Stylesheet.label, Stylesheet.hyperlink, op = CardInfoHeaderWarningGroupStyle(theme))
    }
}
