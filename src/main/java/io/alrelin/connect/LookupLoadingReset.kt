/*
 * Turns off the dialog's loading state by setting its flag false.
 */
package io.alrelin.connect

class LookupLoadingReset(private val dialog: KafkaConnectResetSourceOffsetsDialog) {

    suspend operator fun invoke() {
        dialog.loading.value = false
    }
}
