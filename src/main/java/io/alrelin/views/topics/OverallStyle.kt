package io.alrelin.views.topics

import javafx.scene.text.FontWeight

import tornadofx.InlineCss
import tornadofx.box
import tornadofx.px

/**
 * Caption style for "Overall", with 5px vertical padding, no horizontal padding, and bold weight.
 */
object OverallStyle : (InlineCss) -> Unit {
    override fun invoke(it: InlineCss) {
        it.padding = box(5.px, 0.px)
        it.fontWeight = FontWeight.BOLD
    }
}
