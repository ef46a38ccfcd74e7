/*
 * Each call returns a new observable boolean that is true while the row connector's state is not
 * null.
 */
package io.alrelin.connect

import io.alrelin.connect.fx.ConnectorFX
import javafx.beans.value.ObservableValue
import javafx.scene.control.TableCell
import tornadofx.rowItem

internal class StateNotNullSupplier(private val cell: TableCell<ConnectorFX, String>) : () -> ObservableValue<Boolean> {
    override fun invoke(): ObservableValue<Boolean> = cell.rowItem.stateProperty.isNotNull()
}
