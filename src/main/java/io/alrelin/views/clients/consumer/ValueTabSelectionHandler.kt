package io.alrelin.views.clients.consumer

import io.alrelin.views.clients.HexadecimalBinaryViewerFragment
import javafx.scene.control.Tab
import tornadofx.whenSelected

// Shows the raw record value in a hex viewer once the tab is selected.
internal class ValueTabSelectionHandler(private val popup: ConsumedRecordDetailsPopup) : (Tab) -> Unit {
    override fun invoke(tab: Tab) {
        // Runs in the popup's scope so consumedRecord resolves to the popup's record.
        with(popup) {
            // The viewer is added on selection, so the value bytes are rendered only after the
            // user opens this tab.
            tab.whenSelected {
                tab.add(
                        HexadecimalBinaryViewerFragment::class,
                        mapOf(HexadecimalBinaryViewerFragment::input to consumedRecord.value.raw)
                ) {}
            }
        }
    }
}
