package io.alrelin.connect

import javafx.scene.control.Button

/**
 * Click action for the lookup button in the Reset Source Offsets dialog.
 * Delegates to the dialog's startOrStopLookupJob to toggle the lookup.
 */
internal class LookupButtonAction(
    private val dialog: KafkaConnectResetSourceOffsetsDialog
) : (Button) -> Unit {

    /**
     * The button itself is passed on so the dialog can act on it when it starts or stops the
     * lookup.
     */
    override fun invoke(button: Button) {
        // Start the lookup job, or stop it when already running.
        dialog.startOrStopLookupJob(button)
    }
}
