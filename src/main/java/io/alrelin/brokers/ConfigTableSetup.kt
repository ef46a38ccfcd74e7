/*
 * Prepares a broker config table in place. It replaces the selection model with
 * TableNotSelectableModel, turns on tornadofx smart resizing and vertical growth, and adds the
 * noHeaders style class. It then adds a Property column and a Value column, whose cells
 * ValueColumnConfigurer sets up.
 */
package io.alrelin.brokers

import io.alrelin.models.ConfigEntry
import io.alrelin.styles.AlrelinStyles
import io.alrelin.utils.TableNotSelectableModel
import javafx.scene.control.TableView
import javafx.scene.layout.Priority
import tornadofx.addClass
import tornadofx.column
import tornadofx.readonlyColumn
import tornadofx.remainingWidth
import tornadofx.smartResize
import tornadofx.vgrow

internal class ConfigTableSetup(
    private val view: BrokerView
) : (TableView<ConfigEntry>) -> Unit {
    override fun invoke(table: TableView<ConfigEntry>) {
        table.selectionModel = TableNotSelectableModel(table)
        // smartResize installs the resize policy that uses the remainingWidth hints below, and
        // both columns carry that hint, so they split the leftover width.
        table.smartResize()
        table.vgrow = Priority.ALWAYS
        table.addClass(AlrelinStyles.noHeaders)

        table.readonlyColumn("Property", ConfigEntryNameProperty, ReadonlyColumnSetup(view))
                .remainingWidth()

        table.column("Value", ConfigEntry::valueNonNullProperty, ValueColumnConfigurer(view))
                .remainingWidth()
    }
}
