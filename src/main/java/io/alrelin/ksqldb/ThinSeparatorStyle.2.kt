package io.alrelin.ksqldb

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Separator
import tornadofx.addClass

object ThinSeparatorStyle: (Separator) -> Unit {
    override operator fun invoke(separator: Separator) {
        // The 20px minimum height gives the thin separator its vertical spacing.
        separator.minHeight = 20.0
        separator.addClass(AlrelinStyles.thinSeparator)
    }
}
