/*
 * Shows the popover anchored to the hyperlink while hovered, and hides it at once with zero fade
 * when hover ends.
 */
package io.alrelin.brokers

import javafx.scene.control.Hyperlink
import javafx.util.Duration
import org.controlsfx.control.PopOver

class HoverPopoverToggle(val popover: PopOver, val hyperlink: Hyperlink) : (Boolean) -> Unit {
    override fun invoke(isHover: Boolean) {
        if (isHover) {
            popover.show(hyperlink)
        } else {
            popover.hide(Duration.ZERO)
        }
    }
}
