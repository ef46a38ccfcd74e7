/*
 * Sets the hint text shown while the consumer group name is empty.
 */
package io.alrelin.acls

import javafx.scene.control.TextField

internal object ConsumerGroupNamePrompt : (TextField) -> Unit {
    override fun invoke(field: TextField) {
        field.promptText = "Optional. Empty means all groups."
    }
}
