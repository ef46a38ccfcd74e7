/*
 * Hover handler that shows the popover anchored at the hyperlink on enter and hides it at once,
 * with zero delay, on exit.
 */
package io.alrelin.views.topics

import javafx.scene.control.Hyperlink
import javafx.util.Duration
import org.controlsfx.control.PopOver

internal class HoverPopOverToggle(
        private val popOver: PopOver,
        private val hyperlink: Hyperlink
) : (Boolean) -> Unit {
    override fun invoke(hovered: Boolean) {
        if (hovered) {
            popOver.show(hyperlink)
        }
        else {
            popOver.hide(Duration.ZERO)
        }
    }
}
