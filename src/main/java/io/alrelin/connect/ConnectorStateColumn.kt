/*
 * Sets up a centered column, fixed at 150 wide, that shows each connector's state through
 * cellFormatLoadingOrdered.
 */
package io.alrelin.connect

import io.alrelin.NonNullWrapperOrdered
import io.alrelin.cellFormatLoadingOrdered
import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.connect.models.ConnectorState
import javafx.beans.property.SimpleObjectProperty
import io.alrelin.styles.AlrelinStyles

import javafx.scene.control.TableColumn

import tornadofx.addClass
import tornadofx.fixedWidth
import tornadofx.toProperty

internal class ConnectorStateColumn : (TableColumn<ConnectorFX, NonNullWrapperOrdered<ConnectorState>>) -> Unit {
    override fun invoke(column: TableColumn<ConnectorFX, NonNullWrapperOrdered<ConnectorState>>) {
        column.fixedWidth(150)
        column.addClass(AlrelinStyles.centerAlignedColumn)

        // Each cell's state is wrapped in a new property because labelWithConnectorState takes a
        // property, not a plain value. Nothing updates that property after it is created.
        column.cellFormatLoadingOrdered { state ->
            labelWithConnectorState(SimpleObjectProperty<ConnectorState?>(state))
        }
    }
}
