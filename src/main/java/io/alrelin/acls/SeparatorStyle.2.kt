package io.alrelin.acls

import io.alrelin.styles.AlrelinStyles

import javafx.scene.control.Separator

import tornadofx.addClass

/**
 * Styles a separator as a thin separator
 */
object SeparatorStyle: (Separator) -> Unit {
    /**
     * Gives the separator a minimum height of twenty and the shared thin separator style.
     */
    override fun invoke(separator: Separator) {
        separator.minHeight = 20.0
        separator.addClass(AlrelinStyles.thinSeparator)
    }
}
