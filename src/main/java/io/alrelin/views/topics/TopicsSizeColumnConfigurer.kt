/*
 * Sets up the topic size column: its visibility is bound to the TopicsSizeRead feature, it gets a
 * minimum width, and PartitionSizeCellFormatter renders each cell.
 */
package io.alrelin.views.topics

import tornadofx.cellFormat
import io.alrelin.common.scala.features.TopicsSizeRead
import io.alrelin.models.PartitionSize
import io.alrelin.models.TopicPartitionInfo

import javafx.scene.control.TableColumn

import tornadofx.minWidth

class TopicsSizeColumnConfigurer(private val topicView: TopicView) : (TableColumn<TopicPartitionInfo, PartitionSize?>) -> Unit {

  override fun invoke(topicsSize: TableColumn<TopicPartitionInfo, PartitionSize?>) {
    with(topicsSize) {
      // Unlike the count column, this feature check also receives the current topic's name.
      visibleProperty().bind(topicView.featureController.featureActive(TopicsSizeRead.getInstance(), topicView.topic.name))
      minWidth(160)
      this.cellFormat(topicView.scope, PartitionSizeCellFormatter)
    }
  }
}
