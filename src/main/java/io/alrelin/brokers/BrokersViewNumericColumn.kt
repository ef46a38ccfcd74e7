package io.alrelin.brokers

import io.alrelin.models.Node

import javafx.scene.control.TableColumn

/**
 * Column configurator for Int cells; the cell formatting is delegated to
 * BrokersViewNumericCellFormat built from the same view.
 */
internal class BrokersViewNumericColumn(val self: BrokersView) : TableColumn<Node, Int>.() -> Unit {
  override fun invoke(column: TableColumn<Node, Int>) = self.run {
    column.run {
      cellFormat(BrokersViewNumericCellFormat(self))
    }
  }
}
