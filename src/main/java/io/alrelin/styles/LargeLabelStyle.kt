/*
 * Wrapping 14px text in the theme's darkest fill, with invoke supplied by delegation to cssBlock.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.px

class LargeLabelStyle(private val theme: Theme): (CssSelectionBlock) -> Unit by cssBlock({
    fontSize = 14.px
    fill = theme.fill.darkest
    wrapText = true
})
