/*
 * Styles an inline CSS block with bold text and vertical-only padding.
 */
package io.alrelin.views.topics

import javafx.scene.text.FontWeight
import tornadofx.InlineCss
import tornadofx.box
import tornadofx.px

/* closure (InlineCss) -> Unit */
object PaddedBoldStyle : (InlineCss) -> Unit {

    override fun invoke(style: InlineCss) {
        // Two-argument box means 5px top and bottom, 0px left and right.
        style.padding = box(5.px, 0.px)
        style.fontWeight = FontWeight.BOLD
    }

}
