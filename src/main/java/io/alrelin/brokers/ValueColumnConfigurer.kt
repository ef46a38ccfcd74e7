/*
 * Gives the Value column the leftAlignedColumn style and uses ValueCellFormatter as its cell
 * formatter.
 */
package io.alrelin.brokers

import io.alrelin.NonNullWrapper
import io.alrelin.models.ConfigEntry
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass

internal class ValueColumnConfigurer(
    private val view: BrokerView
) : (TableColumn<ConfigEntry, NonNullWrapper<String>>) -> Unit {
    override fun invoke(column: TableColumn<ConfigEntry, NonNullWrapper<String>>) {
        column.addClass(AlrelinStyles.leftAlignedColumn)
        // cellFormat is called inside with(view), so the view's members are in scope as receivers
        // for that call.
        with(view) {
            column.cellFormat(ValueCellFormatter(view))
        }
    }
}
