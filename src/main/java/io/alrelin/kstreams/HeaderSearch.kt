package io.alrelin.kstreams

import io.alrelin.searchfield
import javafx.geometry.Pos
import javafx.scene.layout.HBox

internal class HeaderSearch(
    // To receive UI callbacks, and fetch some info from models
    private val view: KafkaStreamsView
) : (HBox) -> Unit {

    /**
     * Lays out the filter field, right-aligned in the header row.
     */
    override fun invoke(hbox: HBox) {
        hbox.minHeight = 30.0
        hbox.alignment = Pos.CENTER_RIGHT

        // Typing into streamsFilterValue narrows view.filteredStreams, by name or topic as the
        // prompt says.
        hbox.searchfield(view.streamsFilterValue, "Filter by name or topic...", view.filteredStreams)
    }
}
