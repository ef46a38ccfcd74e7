/*
 * Gives cell text the theme's darkest text colour, through the block that cssBlock builds.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class TableCellStyle(private val theme: Theme): (CssSelectionBlock) -> Unit by cssBlock({
    textFill = theme.text.darkest
})
