/*
 * A Label callback that leaves the label untouched.
 */
package io.alrelin.ksqldb

object LabelNoOp : (javafx.scene.control.Label) -> Unit {

    override fun invoke(label: javafx.scene.control.Label) {
    }
}
