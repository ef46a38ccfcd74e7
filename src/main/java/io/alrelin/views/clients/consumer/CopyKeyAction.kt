/*
 * Copies the consumed record's beautified key to the clipboard, then confirms it with a brief
 * notification; as a no-argument function it can serve as a callback.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.notification.fx.notification
import io.alrelin.utils.SystemUtils

import javafx.scene.control.SplitMenuButton
import javafx.util.Duration

class CopyKeyAction(private val popup: ConsumedRecordDetailsPopup, private val splitMenuButton: SplitMenuButton) : () -> Unit {
    override fun invoke() {
        SystemUtils.copyToClipboardOnJavaFXThread(with(popup) { consumedRecord.beautifyKey() })

        // The owner is the split menu button, so the notice appears near it and hides after 1.2
        // seconds.
        notification(
            "Copy",
            "Key copied into your clipboard!",
            graphic = null, hideAfter = Duration.seconds(1.2), owner = splitMenuButton, action = null
        ).show()
    }
}
