/*
 * Sets the hint text shown while the transactional id field is empty.
 */
package io.alrelin.acls

import javafx.scene.control.TextField

internal object ProducerTransactionalIdPrompt : (TextField) -> Unit {
    override fun invoke(field: TextField) {
        field.promptText = "Optional. Are you using a transactional.id?"
    }
}
