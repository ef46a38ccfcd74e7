/*
 * Styles a label as wrapped helper text by adding the medium-grey text class and enabling
 * wrapping, as used for the offline-login explanation.
 */
package io.alrelin.security

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Label
import tornadofx.addClass

object WrapLabelStyler : (Label) -> Unit {
    override fun invoke(label: Label) {
        label.addClass(AlrelinStyles.mediumGreyTextFill)
        label.isWrapText = true
    }
}
