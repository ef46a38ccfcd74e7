/*
 * Sets up the name column, whose values are ordered non-null string wrappers, with a preferred
 * width of 250, a minimum of 100 and left alignment. cellFormatLoadingOrdered hands each string to
 * ConnectorsViewRootCellFormatLoading, which renders it as a link or a label.
 */
package io.alrelin.connect

import io.alrelin.NonNullWrapperOrdered
import io.alrelin.connect.fx.ConnectorFX
import io.alrelin.cellFormatLoadingOrdered
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass
import tornadofx.minWidth
import tornadofx.prefWidth

object ConnectorsViewRootNameColumn : (TableColumn<ConnectorFX, NonNullWrapperOrdered<String>>) -> Unit {
    override fun invoke(nameColumn: TableColumn<ConnectorFX, NonNullWrapperOrdered<String>>) {
        with(nameColumn) {
            prefWidth(250)
            minWidth(100)
            addClass(AlrelinStyles.leftAlignedColumn)
            cellFormatLoadingOrdered(formatter = ConnectorsViewRootCellFormatLoading)
        }
    }
}
