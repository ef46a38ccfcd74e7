/*
 * Styles a settings field label with wrapped text, 10 px bottom padding, a 12 px font and the
 * graphite text-fill class.
 */
package io.alrelin.settings

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Label
import tornadofx.addClass
import tornadofx.paddingBottom
import tornadofx.px
import tornadofx.style

internal object FieldLabelSetup : (Label) -> Unit {
    override fun invoke(label: Label) {
        label.isWrapText = true
        label.paddingBottom = 10
        // With append = false this replaces any inline style already on the label instead of
        // adding to it.
        label.style(append = false) { fontSize = (12).px }
        label.addClass(AlrelinStyles.graphiteTextFill)
    }
}
