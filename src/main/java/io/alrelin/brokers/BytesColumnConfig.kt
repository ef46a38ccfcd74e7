package io.alrelin.brokers

import io.alrelin.humanReadableByteCount
import io.alrelin.models.FlatLogDirInfo
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass

/**
 * Shows byte counts in readable units, centred; the sorted value stays the raw Long.
 */
class BytesColumnConfig(private val brokerView: BrokerView) : (TableColumn<FlatLogDirInfo, Long?>) -> Unit {
    override fun invoke(column: TableColumn<FlatLogDirInfo, Long?>):Unit = column.run {
        // cellFormat is the view's member extension, so it needs the view in scope
        with(brokerView) {
            // A null cell value leaves the text null, so empty cells show nothing.
            cellFormat { value ->
                text = value?.humanReadableByteCount()
            }
        }
        addClass(AlrelinStyles.centerAlignedColumn)
    }
}
