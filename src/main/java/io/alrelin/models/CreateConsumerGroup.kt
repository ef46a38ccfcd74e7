/*
 * Holds the editable name and starting offsets for a new consumer group as JavaFX properties, with
 * delegated vars reading and writing the same values.
 */
package io.alrelin.models

import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import tornadofx.getValue
import tornadofx.setValue

class CreateConsumerGroup(name: String, initialOffsets: List<InitialCommittedOffset>) {
    val nameProperty = SimpleStringProperty(name)
    var name: String by nameProperty

    /**
     * The initial offsets are copied into a new observable list, which the property wraps.
     */
    val offsetsProperty = SimpleListProperty(FXCollections.observableArrayList(initialOffsets))
    var offsets: ObservableList<InitialCommittedOffset> by offsetsProperty
}
