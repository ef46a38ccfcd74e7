/*
 * Turns hovered linked header text white, always from the light theme rather than the injected
 * one.
 */
package io.alrelin.styles

import tornadofx.*

object CardHeaderWithLinkHoverStyle : (CssSelectionBlock) -> Unit {
    override fun invoke(block: CssSelectionBlock) {
        block.textFill = Themes.light.text.white
    }
}
