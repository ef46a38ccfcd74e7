/*
 * Sets normal font weight on the inline CSS it receives.
 */
package io.alrelin.views.schemaregistry

import javafx.scene.text.FontWeight
import tornadofx.InlineCss

private object NormalFontStyle : (InlineCss) -> Unit {
    override fun invoke(css: InlineCss) {
        css.fontWeight = FontWeight.NORMAL
    }
}
