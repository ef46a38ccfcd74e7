/*
 * Builds the menubar action rule: 6px left padding, 60px preferred and 50px minimum height, a
 * transparent base background, and the same lighter background when hovered, active or selected.
 */
package io.alrelin.styles

import javafx.scene.paint.Color
import tornadofx.box
import tornadofx.CssSelectionBlock
import tornadofx.px
import tornadofx.Stylesheet

fun menubarActionsStyle(theme: Theme): (CssSelectionBlock).() -> Unit = {
    padding = box(0.px, 0.px, 0.px, 6.px)
    prefHeight = 60.px
    minHeight = 50.px
    backgroundColor += Color.TRANSPARENT
    and(Stylesheet.hover, op = menubarActionsHoverStyle(theme))
    and(AlrelinStyles.active, op = menubarActionsActiveStyle(theme))
    and(AlrelinStyles.selectedMenu, op = menubarActionsSelectedMenuStyle(theme))
}
