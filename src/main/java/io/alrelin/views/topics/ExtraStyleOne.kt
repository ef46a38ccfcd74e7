/*
 * Inline style giving 5px top and bottom padding, no side padding, and bold text.
 */
package io.alrelin.views.topics

import javafx.scene.text.FontWeight

import tornadofx.InlineCss
import tornadofx.box
import tornadofx.px

object ExtraStyleOne : (InlineCss) -> Unit {
    override fun invoke(it: InlineCss) {
        it.padding = box(5.px, 0.px)
        it.fontWeight = FontWeight.BOLD
    }
}
