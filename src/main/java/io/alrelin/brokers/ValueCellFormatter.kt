/*
 * Builds a Value cell's graphic as an HBox with 5px spacing, left-aligned and vertically centred.
 * ValueCellContentBuilder fills it from the row item, not from the value argument.
 */
package io.alrelin.brokers

import io.alrelin.NonNullWrapper
import io.alrelin.models.ConfigEntry
import javafx.geometry.Pos
import javafx.scene.control.TableCell
import tornadofx.hbox

internal class ValueCellFormatter(
    private val view: BrokerView
) : (TableCell<ConfigEntry, NonNullWrapper<String>>, NonNullWrapper<String>) -> Unit {
    override fun invoke(cell: TableCell<ConfigEntry, NonNullWrapper<String>>, value: NonNullWrapper<String>) {
        cell.graphic = cell.hbox(spacing = 5, alignment = Pos.CENTER_LEFT, op = ValueCellContentBuilder(cell, view))
    }
}
