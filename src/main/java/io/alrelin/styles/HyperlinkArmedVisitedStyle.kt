/*
 * Points the text fill at the looked-up -fx-accent colour through raw CSS and removes the
 * underline.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

object HyperlinkArmedVisitedStyle: (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.unsafe("-fx-text-fill", block.raw("-fx-accent"))
        block.underline = false
    }
}
