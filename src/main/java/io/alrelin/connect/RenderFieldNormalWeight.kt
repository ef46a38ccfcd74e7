/*
 * Inline style block that sets a field's font weight to normal.
 */
package io.alrelin.connect

import javafx.scene.text.FontWeight
import tornadofx.InlineCss

object RenderFieldNormalWeight : (InlineCss) -> Unit {
    override fun invoke(style: InlineCss) {
        style.fontWeight = FontWeight.NORMAL
    }
}
