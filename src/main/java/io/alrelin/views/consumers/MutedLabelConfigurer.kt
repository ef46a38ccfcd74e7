package io.alrelin.views.consumers

import io.alrelin.enableCopy
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Label
import javafx.scene.text.FontWeight
import tornadofx.addClass
import tornadofx.style

/**
 * Makes partition labels copyable and renders them in normal weight, medium grey text.
 */
internal object MutedLabelConfigurer : (Label) -> Unit {
    override fun invoke(label: Label) {
        label.enableCopy()
        label.prefHeight = 26.0
        label.style {
            fontWeight = FontWeight.NORMAL
            // The style class is added from inside the style block, so both changes apply together
            // in one call.
            label.addClass(AlrelinStyles.mediumGreyTextFill)
        }
    }
}
