/*
 * Works as an inline style block: it zeroes the captured pane's padding and sets border width,
 * border radius and background radius to zero in the style it receives.
 */
package io.alrelin.views.clients

import javafx.scene.layout.BorderPane
import tornadofx.InlineCss
import tornadofx.box
import tornadofx.multi
import tornadofx.paddingAll
import tornadofx.px

class RootBorderPaneStyle(private val borderpane: BorderPane) : (InlineCss) -> Unit {
    override fun invoke(style: InlineCss) {
        borderpane.paddingAll = 0
        style.borderWidth = multi(box(0.px))
        style.borderRadius = multi(box(0.px))
        style.backgroundRadius = multi(box(0.px))
    }
}
