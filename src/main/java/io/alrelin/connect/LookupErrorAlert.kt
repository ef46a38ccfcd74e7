/*
 * Reports a lookup failure as an alert on the dialog, carrying the throwable.
 */
package io.alrelin.connect

import io.alrelin.safeAlert

class LookupErrorAlert(private val dialog: KafkaConnectResetSourceOffsetsDialog) {

    suspend operator fun invoke(cause: Throwable) {
        dialog.safeAlert("Error consuming the connect offsets topic", cause)
    }
}
