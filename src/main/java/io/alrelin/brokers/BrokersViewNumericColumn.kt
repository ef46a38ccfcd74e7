package io.alrelin.brokers

import io.alrelin.models.Node

import javafx.scene.control.TableColumn

/**
 * Column configurator for the actions column of Int node ids; each cell gets the gear button of
 * BrokersViewButtonCell built from the same view.
 */
internal class BrokersViewNumericColumn(val self: BrokersView) : (TableColumn<Node, Int>) -> Unit {
  override fun invoke(column: TableColumn<Node, Int>) = self.run {
    column.run {
      cellFormat(BrokersViewButtonCell(self))
    }
  }
}
