/*
 * Logs through the dialog's logger when lookup completes, ignoring the cause.
 */
package io.alrelin.connect

class LookupCompletionLogger(private val dialog: KafkaConnectResetSourceOffsetsDialog) {

    suspend operator fun invoke(cause: Throwable?) {
        dialog.logger.debug("Completing offsets lookup flow")
    }
}
