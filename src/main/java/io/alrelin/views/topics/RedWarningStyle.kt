/*
 * Warning style that makes the text bold and also adds the red warning text-fill class to the
 * label captured at construction.
 */
package io.alrelin.views.topics

import io.alrelin.styles.AlrelinStyles

import javafx.scene.control.Label
import javafx.scene.text.FontWeight

import tornadofx.InlineCss
import tornadofx.addClass

internal class RedWarningStyle(private val label: Label) : (InlineCss) -> Unit {
    override fun invoke(it: InlineCss) {
        // This style block changes the label directly, not the inline style it receives.
        label.addClass(AlrelinStyles.redWarningTextFill)
        it.fontWeight = FontWeight.BOLD
    }
}
