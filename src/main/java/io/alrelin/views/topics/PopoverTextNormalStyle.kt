/*
 * Inline style that sets a normal font weight on the node it is applied to.
 */
package io.alrelin.views.topics

import javafx.scene.text.FontWeight
import tornadofx.InlineCss

internal object PopoverTextNormalStyle : (InlineCss) -> Unit {
    override fun invoke(css: InlineCss) {
        with(css) {
            fontWeight = FontWeight.NORMAL
        }
    }
}
