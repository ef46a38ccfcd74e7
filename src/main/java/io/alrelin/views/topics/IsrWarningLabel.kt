/*
 * Styles an ISR label. When either flag is true, the label gets a warning icon and tooltip; when
 * both are false, its graphic and tooltip are left untouched. The font weight is always reset to
 * normal.
 */
package io.alrelin.views.topics

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import javafx.scene.control.Label
import tornadofx.style
import tornadofx.tooltip

internal class IsrWarningLabel(
    private val belowMinISR: Boolean,
    private val belowRF: Boolean
) : (Label) -> Unit {

    override fun invoke(isrWarningLabel: Label) {
        if (belowMinISR || belowRF) {
            isrWarningLabel.graphic = FontAwesomeIconView(FontAwesomeIcon.WARNING)
            isrWarningLabel.tooltip("ISR too small. It's below the topic replication factor or the min ISR factor")
        }
        isrWarningLabel.style(op = NormalFontWeight)
    }
}
