/*
 * Holds the settings for a new topic as JavaFX properties that a form can bind to, with a
 * delegated var beside each so that plain reads and writes go through the property. The cleanup
 * policy string is recomputed whenever the retention or compact flag changes.
 */
package io.alrelin.models

import java.util.concurrent.Callable

import javafx.beans.binding.Bindings
import javafx.beans.binding.StringBinding
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleStringProperty

import tornadofx.getValue
import tornadofx.setValue

class CreateTopic(
  name: String,
  replicationFactor: Int,
  partitions: Int,
  retention: Boolean,
  compact: Boolean
) {

  val retentionEnabledProperty: SimpleBooleanProperty = SimpleBooleanProperty(retention)
  var retentionEnabled by retentionEnabledProperty

  val compactProperty: SimpleBooleanProperty = SimpleBooleanProperty(compact)
  var compact by compactProperty

  // Comma-separated cleanup policy, e.g. "compact,delete", "compact", "delete" or ""
  val cleanupPolicy: StringBinding = Bindings.createStringBinding(Callable {
    // Empty entries leave stray commas that trim removes: with compact off and retention on, the
    // join gives ",delete", which trims to "delete".
    arrayOf(
        if (compactProperty.value) "compact" else "",
        if (retentionEnabled) "delete" else ""
    ).joinToString(",").trim(',')
  }, retentionEnabledProperty, compactProperty)

  val nameProperty = SimpleStringProperty(name)
  var name by nameProperty

  val replicationFactorProperty = SimpleIntegerProperty(replicationFactor)
  var replicationFactor by replicationFactorProperty

  val partitionsProperty = SimpleIntegerProperty(partitions)
  var partitions by partitionsProperty

}
