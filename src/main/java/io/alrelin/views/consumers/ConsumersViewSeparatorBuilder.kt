/*
 * Styles a separator with a 20-pixel minimum height, so it keeps that spacing when space is short,
 * and adds AlrelinStyles' thinSeparator class.
 */
package io.alrelin.views.consumers

import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Separator
import tornadofx.addClass

internal object ConsumersViewSeparatorBuilder : (Separator) -> Unit {
    override fun invoke(separator: Separator) {
        separator.minHeight = 20.0
        separator.addClass(AlrelinStyles.thinSeparator)
    }
}
