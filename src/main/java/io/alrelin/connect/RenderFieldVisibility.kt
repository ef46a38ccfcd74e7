/*
 * Shows the pop-over anchored to the hyperlink when passed true and hides it when passed false.
 */
package io.alrelin.connect

import javafx.scene.control.Hyperlink
import javafx.util.Duration
import org.controlsfx.control.PopOver

class RenderFieldVisibility(private val popOver: PopOver, private val hyperlink: Hyperlink) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        if (it) {
            popOver.show(hyperlink)
        } else {
            // Duration.ZERO skips the fade-out, so the pop-over disappears at once.
            popOver.hide(Duration.ZERO)
        }
    }
}
