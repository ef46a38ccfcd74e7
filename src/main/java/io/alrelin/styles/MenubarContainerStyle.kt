/*
 * Menubar container style: 12px right padding only, supplied through cssBlock.
 */
package io.alrelin.styles

import tornadofx.CssSelectionBlock
import tornadofx.box
import tornadofx.px

object MenubarContainerStyle : (CssSelectionBlock) -> Unit by cssBlock(fun CssSelectionBlock.() {
        padding = box(0.px, 12.px, 0.px, 0.px)
})
