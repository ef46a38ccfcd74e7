/*
 * Styles a configuration table column by adding the left-aligned column style class; nothing else
 * about the column changes.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorConfigEntry
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass

object ReadonlyColumnConfigurer : ((TableColumn<ConnectorConfigEntry, String>) -> Unit) {

    override fun invoke(column: TableColumn<ConnectorConfigEntry, String>) {
        column.addClass(AlrelinStyles.leftAlignedColumn)
    }
}
