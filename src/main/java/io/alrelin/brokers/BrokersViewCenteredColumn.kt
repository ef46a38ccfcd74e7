/*
 * Supplies column setup callbacks for the brokers table that centre-align their column. The rack
 * column also formats each cell and enables copying.
 */
package io.alrelin.brokers

import io.alrelin.enableCopy
import io.alrelin.models.Node
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.TableColumn
import tornadofx.addClass

internal class BrokersViewCenteredColumn : (TableColumn<Node, Int>) -> Unit {
    override fun invoke(centeredNumberColumn: TableColumn<Node, Int>) {
        centeredNumberColumn.addClass(AlrelinStyles.centerAlignedColumn)
    }
}

/**
 * Rack column setup: centred, copyable values, and "(none)" for a broker without a rack.
 */
internal class BrokersViewRackColumn(val self: BrokersView) : (TableColumn<Node, String?>) -> Unit {
  /**
   * self.run puts the view in scope, because cellFormat is called with the view as receiver.
   */
  override fun invoke(column: TableColumn<Node, String?>) = self.run {
    column.run {
      addClass(AlrelinStyles.centerAlignedColumn)
      cellFormat {
        enableCopy()
        when {
          // A null, empty or whitespace-only rack shows "(none)" in grey. Any other value shows as
          // is, in black.
          it.isNullOrBlank() -> {
            text = "(none)"
            addClass(AlrelinStyles.mediumGreyTextFill)
          }
          else               -> {
            text = it
            addClass(AlrelinStyles.blackTextFill)
          }
        }
      }
    }
  }
}
