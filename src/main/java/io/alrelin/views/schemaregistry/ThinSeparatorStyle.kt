package io.alrelin.views.schemaregistry

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Separator
import tornadofx.addClass

/**
 * Builder for a Separator; the 20px minimum height keeps even thin separators visible, and the
 * thin-separator style class is added after it.
 */
internal object ThinSeparatorStyle : (Separator) -> Unit {
    override fun invoke(separator: Separator) {
        separator.minHeight = 20.0
        separator.addClass(AlrelinStyles.thinSeparator)
    }
}
