/*
 * Turns a label into a warning: a warning glyph as its graphic, the red warning style class, and
 * bold inline font weight.
 */
package io.alrelin.connect

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.styles.AlrelinStyles

import javafx.scene.control.Label
import javafx.scene.text.FontWeight

import tornadofx.addClass
import tornadofx.style

internal class ConnectorWarningLabel : (Label) -> Unit {
    override fun invoke(label: Label) {
        label.graphic = FontAwesomeIconView(FontAwesomeIcon.WARNING)
        label.style {
            // addClass changes the label's style class list, not the inline style, even though it
            // sits inside the style block.
            label.addClass(AlrelinStyles.redWarningTextFill)
            fontWeight = FontWeight.BOLD
        }
    }
}
