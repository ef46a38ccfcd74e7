/*
 * Inline style op that sets the font weight to normal, passed to style(op = ...).
 */
package io.alrelin.views.topics

import javafx.scene.text.FontWeight
import tornadofx.InlineCss

internal object NormalFontWeight : (InlineCss) -> Unit {

    override fun invoke(normalFont: InlineCss) {
        with(normalFont) {
            fontWeight = FontWeight.NORMAL
        }
    }
}
