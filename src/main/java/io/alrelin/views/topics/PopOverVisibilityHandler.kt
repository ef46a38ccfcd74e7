/*
 * Shows the PopOver anchored to the hyperlink when given true, and hides it at once, with zero
 * fade time, when given false.
 */
package io.alrelin.views.topics

import javafx.scene.control.Hyperlink
import javafx.util.Duration
import org.controlsfx.control.PopOver

internal class PopOverVisibilityHandler(private val popOver: PopOver, private val hyperlink: Hyperlink
) : (Boolean) -> Unit {

    override operator fun invoke(it: Boolean) {
        if (it) {
            popOver.show(hyperlink)
        } else {
            popOver.hide(Duration.ZERO)
        }
    }
}
