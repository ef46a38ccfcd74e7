/*
 * Picks the graphic a labeled node shows once a job finishes. whenDone is used only after a
 * success with whenDone set; otherwise oldGraphic is restored.
 */
package io.alrelin

import javafx.scene.Node
import javafx.scene.control.Labeled

private class LaunchWithProgressGraphic(
    private val ex: Throwable?,
    private val whenDone: Node?,
    private val node: Node,
    private val oldGraphic: Node?,
) : () -> Unit {
    override fun invoke() {
        when {
            // node must be a Labeled, or this cast throws ClassCastException.
            this.ex == null && this.whenDone != null -> (this.node as Labeled).graphic = this.whenDone
            else -> (this.node as Labeled).graphic = this.oldGraphic
        }
    }
}
