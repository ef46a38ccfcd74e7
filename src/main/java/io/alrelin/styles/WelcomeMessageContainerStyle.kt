/*
 * Mixes the shared default font into the welcome message container and appends the theme's dark
 * colour to its background layers.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

@Suppress("ClassName")
internal class WelcomeMessageContainerStyle(
    private val defaultFont: CssSelectionBlock,
    private val theme: Theme,
) : Function1<CssSelectionBlock, Unit> {
    override fun invoke(p1: CssSelectionBlock) {
        with(p1) {
            +defaultFont

            backgroundColor += theme.background.dark
        }
    }
}
