/*
 * Setup hook for the idempotence checkbox; it leaves the checkbox unchanged.
 */
package io.alrelin.acls

import javafx.scene.control.CheckBox

internal object ProducerIdempotentCheckBox : (CheckBox) -> Unit {
    override fun invoke(checkBox: CheckBox) {}
}
