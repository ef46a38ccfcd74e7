/*
 * Configures the column that shows each connector's Kafka Connect service. The column is centered,
 * 150 wide by preference and at least 100, and its cells show the service name.
 */
package io.alrelin.connect

import tornadofx.cellFormat
import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.connect.service.KafkaConnectService
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass
import tornadofx.minWidth
import tornadofx.prefWidth

internal class ServiceColumnConfigurer(
    private val view: ConnectorsView
) : (TableColumn<ConnectorFX, KafkaConnectService>) -> Unit {
    override fun invoke(column: TableColumn<ConnectorFX, KafkaConnectService>) {
        with(column) {
            addClass(AlrelinStyles.centerAlignedColumn)
            prefWidth(150)
            minWidth(100)
            // cellFormat clears empty or null cells, so they never reach the formatter.
            cellFormat(formatter = ServiceNameCellFormatter)
        }
    }
}
