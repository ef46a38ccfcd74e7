package io.alrelin.connect

import javafx.scene.control.ProgressBar
import tornadofx.visibleWhen

/**
 * Binding for the progress bar visibility in the Reset Source Offsets dialog.
 * Shows the progress bar only while a lookup search is in progress.
 */
internal class SearchProgressVisibility(
    private val dialog: KafkaConnectResetSourceOffsetsDialog
) : (ProgressBar) -> Unit {

    override fun invoke(progressBar: ProgressBar) {
        // The visibility is bound to the loading property, so it follows every later change
        // without further calls.
        progressBar.visibleWhen(dialog.loading)
    }
}
