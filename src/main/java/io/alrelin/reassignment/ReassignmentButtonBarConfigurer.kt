/*
 * Sets up the reassignment dialog's button bar: sizes and pads it and adds a Close button that
 * closes the fragment.
 */
package io.alrelin.reassignment

import javafx.geometry.Pos
import javafx.scene.control.ButtonBar
import javafx.scene.layout.VBox
import tornadofx.action
import tornadofx.button
import tornadofx.paddingAll

class ReassignmentButtonBarConfigurer(private val vbox: VBox, private val fragment: CurrentReassignmentFragment) : (ButtonBar) -> Unit {
    override fun invoke(buttonbar: ButtonBar) {
        // Alignment is set on the enclosing VBox rather than the bar, which pushes the bar to the
        // right.
        vbox.alignment = Pos.CENTER_RIGHT
        buttonbar.prefHeight = 30.0
        buttonbar.paddingAll = 5.0
        buttonbar.paddingAll = 5

        with(buttonbar) {
            button("Close") {
                this.action {
                    fragment.close()
                }
            }
        }
    }
}
