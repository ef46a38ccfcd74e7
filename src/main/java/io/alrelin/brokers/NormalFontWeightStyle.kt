/*
 * Sets the font weight of the given inline style to normal.
 */
package io.alrelin.brokers

import javafx.scene.text.FontWeight
import tornadofx.InlineCss

object NormalFontWeightStyle : (InlineCss) -> Unit {
    override fun invoke(style: InlineCss) {
        style.fontWeight = FontWeight.NORMAL
    }
}
