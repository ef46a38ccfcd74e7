/*
 * Formats leader column cells by replacing each cell's graphic with an HBox that LeaderHBoxInit
 * builds from the row's leader value.
 */
package io.alrelin.views.topics

import io.alrelin.NonNullWrapper
import io.alrelin.models.TopicPartitionInfo

import javafx.scene.control.TableCell

import tornadofx.hbox

object LeaderCellFormatter :  (TableCell<TopicPartitionInfo, NonNullWrapper<Int?>>, NonNullWrapper<Int?>) -> Unit {

  override fun invoke(cell: TableCell<TopicPartitionInfo, NonNullWrapper<Int?>>, it: NonNullWrapper<Int?>) {
    cell.graphic = cell.hbox(op = LeaderHBoxInit(it, cell))
  }
}
