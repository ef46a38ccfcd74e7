/*
 * Forces white label text using the light theme's white, whichever theme is active elsewhere.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

internal object ForceWhiteTextFillStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        with(block) { +AlrelinStyles.withLabelTextField(Themes.light.text.white) }
    }
}
