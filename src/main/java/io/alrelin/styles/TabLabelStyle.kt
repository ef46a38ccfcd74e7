/*
 * Sets tab label text to the theme's darkest colour through a delegated cssBlock.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock

class TabLabelStyle(val theme: Theme): (CssSelectionBlock) -> Unit by cssBlock(fun CssSelectionBlock.() {
    textFill = theme.text.darkest
})
