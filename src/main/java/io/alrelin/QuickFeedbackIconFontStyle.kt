/*
 * Inline style callback that only sets the font weight to normal.
 */
package io.alrelin

import javafx.scene.text.FontWeight
import tornadofx.InlineCss

internal object QuickFeedbackIconFontStyle : (InlineCss) -> Unit {
    override fun invoke(p1: InlineCss) {
        p1.fontWeight = FontWeight.NORMAL
    }
}
