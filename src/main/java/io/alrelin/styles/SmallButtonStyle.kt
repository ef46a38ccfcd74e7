/*
 * Compact button styling: 2px padding and 12px normal-weight, centred text.
 */
package io.alrelin.styles

import javafx.scene.text.FontWeight
import javafx.scene.text.TextAlignment
import tornadofx.box
import tornadofx.CssSelectionBlock
import tornadofx.px

val smallButtonStyle: (CssSelectionBlock).() -> Unit = {
    padding = box(2.px)
    fontSize = 12.px
    textAlignment = TextAlignment.CENTER
    fontWeight = FontWeight.NORMAL
}
