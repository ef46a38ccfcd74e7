/*
 * Gives the leader column a minimum width and installs LeaderCellFormatter as its cell formatter
 * under the owning TopicView's scope.
 */
package io.alrelin.views.topics

import tornadofx.cellFormat
import io.alrelin.NonNullWrapper
import io.alrelin.models.TopicPartitionInfo

import javafx.scene.control.TableColumn

import tornadofx.minWidth

class LeaderColumnConfigurer(private val topicView: TopicView) : (TableColumn<TopicPartitionInfo, NonNullWrapper<Int?>>) -> Unit {

  override fun invoke(leaderCol: TableColumn<TopicPartitionInfo, NonNullWrapper<Int?>>) {
    with(leaderCol) {
      minWidth(100)
      // From here on, each cell update calls LeaderCellFormatter, which rebuilds the cell's
      // graphic.
      this.cellFormat(topicView.scope, LeaderCellFormatter)
    }
  }
}
