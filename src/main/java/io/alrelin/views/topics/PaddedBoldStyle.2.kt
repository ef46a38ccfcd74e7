package io.alrelin.views.topics

import javafx.scene.text.FontWeight

import tornadofx.InlineCss
import tornadofx.box
import tornadofx.px

/**
 * Shared inline style for bold field captions, with 5px vertical and no horizontal padding.
 */
object PaddedBoldStyle : (InlineCss) -> Unit {
    override fun invoke(style: InlineCss) {
        style.apply {
            padding = box(
                5.px,
                0.px
            )
            fontWeight = FontWeight.BOLD
        }
    }
}
