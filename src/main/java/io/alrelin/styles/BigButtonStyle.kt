/*
 * Provides a shared mixin for large buttons: 18px normal-weight centred text in a box at least 200
 * by 50px.
 */
package io.alrelin.styles

import javafx.scene.text.FontWeight
import javafx.scene.text.TextAlignment
import tornadofx.CssSelectionBlock
import tornadofx.px

val bigButtonStyle: (CssSelectionBlock).() -> Unit = {
    fontSize = 18.px
    minWidth = 200.px
    minHeight = 50.px
    textAlignment = TextAlignment.CENTER
    fontWeight = FontWeight.NORMAL
}
