/*
 * Singleton setup that makes the raw topology text area read-only and lets it grow vertically to
 * fill space.
 */
package io.alrelin.kstreams

import javafx.scene.control.TextArea
import javafx.scene.layout.Priority
import tornadofx.vgrow

object RawTopologyTextAreaConfig : (TextArea) -> Unit {
    override fun invoke(textArea: TextArea) {
        textArea.vgrow = Priority.ALWAYS
        textArea.isEditable = false
    }
}
