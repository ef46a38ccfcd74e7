/*
 * Inline style for caption labels: bold text with 5 pixels of padding above and below and none at
 * the sides.
 */
package io.alrelin.connect

import javafx.scene.text.FontWeight
import tornadofx.InlineCss
import tornadofx.box
import tornadofx.px

internal object TitleStyle : (InlineCss) -> Unit {

    override fun invoke(style: InlineCss): Unit = with(style) {
        padding = box(5.px, 0.px)
        fontWeight = FontWeight.BOLD
    }
}
