/*
 * Sets up a read-only config value column: adds the left-aligned style class, then formats every
 * cell with CellFormatter's icons and text.
 */
package io.alrelin.brokers

import io.alrelin.models.ConfigEntry
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass

class ReadonlyColumnSetup(val brokerView: BrokerView) : (TableColumn<ConfigEntry, String>) -> Unit {
    override fun invoke(c: TableColumn<ConfigEntry, String>) {
        c.addClass(AlrelinStyles.leftAlignedColumn)
        with(brokerView) { c.cellFormat(CellFormatter) }
    }
}
