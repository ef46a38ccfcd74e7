package io.alrelin.views.schemaregistry

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Separator
import tornadofx.addClass

private object ThinSeparatorStyle : (Separator) -> Unit {
    override fun invoke(separator: Separator) {
        // A 20.0 minimum height keeps the separator from collapsing, and the thin-separator style
        // class is added after it.
        separator.minHeight = 20.0
        separator.addClass(AlrelinStyles.thinSeparator)
    }

}
