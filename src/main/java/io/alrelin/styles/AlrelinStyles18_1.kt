/*
 * Style block that collapses a node to zero maximum size with a transparent background.
 */
package io.alrelin.styles

import javafx.scene.paint.Color
import tornadofx.CssSelectionBlock
import tornadofx.px

object AlrelinStyles18_1: (CssSelectionBlock) -> Unit by cssBlock({
    backgroundColor += Color.TRANSPARENT
    maxHeight = 0.px
    maxWidth = 0.px
})
