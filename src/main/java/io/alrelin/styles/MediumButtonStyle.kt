/*
 * Medium button style: 16px normal-weight text, 5px vertical and 10px horizontal padding, 200px
 * minimum width, and menu button variants via mediumMenuButtonStyle.
 */
package io.alrelin.styles

import javafx.scene.text.FontWeight
import tornadofx.box
import tornadofx.CssSelectionBlock
import tornadofx.px
import tornadofx.Stylesheet

val mediumButtonStyle: (CssSelectionBlock).() -> Unit = {
    fontSize = 16.px
    padding = box(5.px, 10.px)
    fontWeight = FontWeight.NORMAL
    minWidth = 200.px
    and(Stylesheet.menuButton, op = mediumMenuButtonStyle)
}
