/*
 * Copies the record's beautified key and value, joined by a colon, to the clipboard, then shows a
 * short confirmation near the split menu button.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.notification.fx.notification
import io.alrelin.utils.SystemUtils

import javafx.scene.control.SplitMenuButton
import javafx.util.Duration

class CopyKeyValueAction(private val popup: ConsumedRecordDetailsPopup, private val splitMenuButton: SplitMenuButton) : () -> Unit {
    override fun invoke() {
        // A key "k" and a value "v" give the text "k:v"; a colon inside either part is not
        // escaped.
        SystemUtils.copyToClipboardOnJavaFXThread(
            "${with(popup) { consumedRecord.beautifyKey() }}:${with(popup) { consumedRecord.beautifyValue() }}"
        )
        notification(
            "Copy",
            "Key:Value copied into your clipboard!",
            graphic = null, hideAfter = Duration.seconds(1.2), owner = splitMenuButton, action = null
        ).show()
    }
}
