package io.alrelin.views.clients.consumer

import io.alrelin.views.clients.HexadecimalBinaryViewerFragment
import javafx.scene.control.Tab
import tornadofx.whenSelected

// Shows the raw record key in a hex viewer once the tab is selected.
internal class KeyTabSelectionHandler(private val popup: ConsumedRecordDetailsPopup) : (Tab) -> Unit {
    override fun invoke(tab: Tab) {
        // Runs in the popup's scope so consumedRecord and the tab builder come from it.
        with(popup) {
            // The viewer is added inside the selection callback, so it is built only when the tab
            // is first shown, not when the popup opens.
            tab.whenSelected {
                tab.add(
                        HexadecimalBinaryViewerFragment::class,
                        mapOf(HexadecimalBinaryViewerFragment::input to consumedRecord.key.raw)
                ) {}
            }
        }
    }
}
