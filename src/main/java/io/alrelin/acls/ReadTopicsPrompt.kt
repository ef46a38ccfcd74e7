/*
 * Sets the hint asking for the topics read, entered as a comma-separated list.
 */
package io.alrelin.acls

import javafx.scene.control.TextField

internal object ReadTopicsPrompt : (TextField) -> Unit {
    override fun invoke(field: TextField) {
        field.promptText = "Topic(s) the app reads from (separated by ',')"
    }
}
