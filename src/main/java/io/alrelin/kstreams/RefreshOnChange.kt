package io.alrelin.kstreams

import javafx.scene.control.TableView

internal class RefreshOnChange(
    // The table refreshed on each change
    private val tableView: TableView<KafkaStreamsFX>
) : (KafkaStreamsFX) -> Unit {

    /**
     * The changed item is ignored; the whole table is redrawn so its cells pick up new values.
     */
    override fun invoke(it: KafkaStreamsFX) {
        tableView.refresh()
    }
}
