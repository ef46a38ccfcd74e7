/*
 * Inline style builder for a captured label: it adds the red warning class to that label and sets
 * bold weight in the style being built.
 */
package io.alrelin.connect

import io.alrelin.styles.AlrelinStyles

import javafx.scene.control.Label
import javafx.scene.text.FontWeight

import tornadofx.InlineCss
import tornadofx.addClass

internal class ConnectorWarningStyle(private val label: Label) : (InlineCss) -> Unit {
    override fun invoke(style: InlineCss) {
        label.addClass(AlrelinStyles.redWarningTextFill)
        style.fontWeight = FontWeight.BOLD
    }

}
