/*
 * Renders a service cell as the name of the cell's KafkaConnectService value, which is never null
 * here.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.connect.service.KafkaConnectService
import javafx.scene.control.TableCell

internal object ServiceNameCellFormatter : (TableCell<ConnectorFX, KafkaConnectService>, KafkaConnectService) -> Unit {
    override fun invoke(
        cell: TableCell<ConnectorFX, KafkaConnectService>,
        it: KafkaConnectService
    ) {
        cell.text = it.name
    }
}
