/*
 * Menu button variant of the medium button: no padding, labels styled by
 * mediumMenuButtonLabelStyle.
 */
package io.alrelin.styles

import tornadofx.box
import tornadofx.CssSelectionBlock
import tornadofx.px
import tornadofx.Stylesheet

val mediumMenuButtonStyle: (CssSelectionBlock).() -> Unit = {
    padding = box(0.px)
    Stylesheet.label(mediumMenuButtonLabelStyle)
}
