/*
 * Style block that only clears the background to transparent.
 */
package io.alrelin.styles

import javafx.scene.paint.Color
import tornadofx.CssSelectionBlock

object AlrelinStyles18_11: (CssSelectionBlock) -> Unit by cssBlock({
    backgroundColor += Color.TRANSPARENT
})
