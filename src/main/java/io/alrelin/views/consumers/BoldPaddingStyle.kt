/*
 * Styles inline CSS as bold text with 5px top and bottom padding and none on the sides.
 */
package io.alrelin.views.consumers

import javafx.scene.text.FontWeight
import tornadofx.InlineCss
import tornadofx.box
import tornadofx.px

val BoldPaddingStyle: (InlineCss) -> Unit = { style: InlineCss ->
    style.apply {
        padding = box(5.px, 0.px)
        fontWeight = FontWeight.BOLD
    }
}
