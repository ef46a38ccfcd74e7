package io.alrelin.brokers

import io.alrelin.models.Node
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass

/**
 * Only adds the centering style; values are displayed with the table's default cell rendering.
 */
internal class BrokersViewCenteredColumn : (TableColumn<Node, Int>) -> Unit {
    override fun invoke(centeredNumberColumn: TableColumn<Node, Int>) {
        centeredNumberColumn.addClass(AlrelinStyles.centerAlignedColumn)
    }
}
