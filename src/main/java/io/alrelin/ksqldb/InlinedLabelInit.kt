/*
 * A label setup step that leaves the label unchanged.
 */
package io.alrelin.ksqldb

import javafx.scene.control.Label

object InlinedLabelInit : (Label) -> Unit {
    override fun invoke(p: Label) {}
}
