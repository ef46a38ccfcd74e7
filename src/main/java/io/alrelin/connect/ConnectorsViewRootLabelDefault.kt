/*
 * Acts as a label configurer that does nothing and leaves the label as it was created.
 */
package io.alrelin.connect

import javafx.scene.control.Label

object ConnectorsViewRootLabelDefault : (Label) -> Unit {
    override fun invoke(l: Label) {
    }
}
