/*
 * Sets up the topics-count column so that it shows only while the TopicsCountRead feature is
 * active, and gives it a minimum width.
 */
package io.alrelin.views.topics

import io.alrelin.common.scala.features.TopicsCountRead
import io.alrelin.models.TopicPartitionInfo

import javafx.scene.control.TableColumn

import tornadofx.minWidth

class TopicsCountColumnConfigurer(private val topicView: TopicView) : (TableColumn<TopicPartitionInfo, String>) -> Unit {

  override fun invoke(topicsRead: TableColumn<TopicPartitionInfo, String>) {
    with(topicsRead) {
      // This is a binding rather than a one-time set, so visibility follows later changes of the
      // value that featureActive returns.
      visibleProperty().bind(topicView.featureController.featureActive(TopicsCountRead.getInstance()))
      minWidth(160)
    }
  }
}
