package io.alrelin.reassignment

import javafx.scene.control.ContentDisplay
import javafx.scene.control.Label
import tornadofx.box
import tornadofx.px
import tornadofx.style

/**
 * Configures a label to show only its graphic, with no text, and 5px horizontal padding.
 */
object LabelGraphicOnlyConfigurer : (Label) -> Unit {
    override fun invoke(label: Label) {
        label.apply {
            contentDisplay = ContentDisplay.GRAPHIC_ONLY
            style {
                padding = box(0.px, 5.px)
            }
        }
    }
}
