/*
 * Shared contract for topic descriptions: a fixed name and a replaceable, nullable partition list.
 */
package io.alrelin.models

import javafx.collections.ObservableList

interface BaseTopicDescription {
  val name: String

  var partitions: ObservableList<TopicPartitionInfo>?
}
