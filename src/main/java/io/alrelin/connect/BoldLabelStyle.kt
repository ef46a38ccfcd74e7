/*
 * Inline label style that sets bold text with 5px top and bottom padding.
 */
package io.alrelin.connect

import javafx.scene.text.FontWeight
import tornadofx.InlineCss
import tornadofx.box
import tornadofx.px

internal object BoldLabelStyle : (InlineCss) -> Unit {
    override fun invoke(css: InlineCss) {
        css.padding = box(5.px, 0.px)
        css.fontWeight = FontWeight.BOLD
    }
}
