/*
 * Labels inside medium menu buttons: normal weight, centred content.
 */
package io.alrelin.styles

import javafx.geometry.Pos
import javafx.scene.text.FontWeight
import tornadofx.CssSelectionBlock

val mediumMenuButtonLabelStyle: (CssSelectionBlock).() -> Unit = {
    fontWeight = FontWeight.NORMAL
    alignment = Pos.CENTER
}
