/*
 * Flattens one log-directory entry into a table row: directory, topic-partition, replica and an
 * optional error, each a JavaFX property with a delegated var. The bindings below recompute topic,
 * partition, offset lag and size whenever tp or replica is replaced.
 */
package io.alrelin.models

import javafx.beans.binding.Binding
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty

import kotlin.comparisons.compareValuesBy

import tornadofx.getValue
import tornadofx.objectBinding
import tornadofx.setValue

class FlatLogDirInfo(
    dir: String,
    tp: TopicPartition,
    replica: ReplicaInfo,
    error: String?
) : Comparable<FlatLogDirInfo> {

  val errorProperty = SimpleStringProperty(error)
  var error: String? by errorProperty

  val dirProperty = SimpleStringProperty(dir)
  var dir: String by dirProperty

  val replicaProperty = SimpleObjectProperty(replica)
  var replica: ReplicaInfo by replicaProperty

  val tpProperty = SimpleObjectProperty(tp)
  var tp: TopicPartition by tpProperty

  val topicProperty: Binding<String?> = tpProperty.objectBinding { it?.topic }
  val partitionProperty: Binding<Int?> = tpProperty.objectBinding { it?.partition }

  val replicaOffsetLag: Binding<Long?> = replicaProperty.objectBinding { it?.offsetLag }
  val replicaSizeLag: Binding<Long?> = replicaProperty.objectBinding { it?.size }

  /**
   * Orders by topic, then partition, ignoring dir and replica, so the same partition in different
   * directories compares equal.
   */
  override fun compareTo(other: FlatLogDirInfo) = compareValuesBy(this, other, { it.tp.topic }, { it.tp.partition })

}
