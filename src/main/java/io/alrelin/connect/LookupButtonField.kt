package io.alrelin.connect

import io.alrelin.kjavafx.KUnion
import io.alrelin.kjavafx.kComponents
import io.alrelin.nonNullObjectBinding
import io.alrelin.styles.AlrelinStyles
import tornadofx.Field
import tornadofx.plusAssign
import tornadofx.progressbar
import tornadofx.stringBinding
import tornadofx.toggleClass

/**
 * Lookup button field for the connector-detail Reset Source Offsets dialog — powered by
 * kjavafx. Composes a lookup button with progress bar and loading state visuals.
 */
internal class LookupButtonField(
    private val dialog: KafkaConnectResetSourceOffsetsDialog
) : (Field) -> Unit {

    /**
     * The button stays disabled until both connector name and offsets topic are non-empty; an
     * empty topic list therefore blocks lookup.
     */
    override fun invoke(field: Field) {
        field += kComponents.kbuttonMain(
            KUnion.Obs(dialog.loading.stringBinding(op = LookupButtonText)),
            KUnion.Obs(dialog.loading.nonNullObjectBinding { LookupButtonIcon(it) }),
            dialog.connectorName.isNotEmpty().and(dialog.kafkaConnectOffsetsTopic.isNotEmpty()),
            LookupButtonAction(dialog)
        ).apply {
            // A fixed width keeps the layout steady when the label switches between "Lookup" and
            // "STOP".
            prefWidth = 100.0
            // While loading, the warning style marks the button as the stop control.
            toggleClass(AlrelinStyles.warningButton, dialog.loading)
        }

        // The progress bar is laid out beside the button whether or not it is visible.
        field.progressbar(dialog.searchProgress, op = SearchProgressVisibility(dialog))
    }
}
