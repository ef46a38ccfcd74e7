/*
 * Holds a topic's name, internal flag, favorite flag and partition list in JavaFX properties, with
 * plain Kotlin accessors delegating to them, so UI bindings and code read and write the same
 * state. The partition count is a binding over the list property and follows it rather than being
 * stored. Instances sort by favorite flag, then name.
 */
package io.alrelin.models

import javafx.beans.binding.IntegerBinding
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.ObservableList
import tornadofx.getValue
import tornadofx.integerBinding
import tornadofx.setValue

class MinimalTopicDescription(name: String, internal: Boolean) : Comparable<MinimalTopicDescription>, BaseTopicDescription {
    val nameProperty = SimpleStringProperty(name)
    override val name by nameProperty
    val internalProperty = SimpleBooleanProperty(internal)
    val internal by internalProperty
    val isFavoriteProperty = SimpleBooleanProperty(false)
    var isFavorite by isFavoriteProperty

    /**
     * Created with no list, so partitions reads null until assigned.
     */
    val partitionsProperty = SimpleListProperty<TopicPartitionInfo>()


    override var partitions by partitionsProperty

    // -1 while no partition list is set
    val partitionCountProperty: IntegerBinding = partitionsProperty.integerBinding { it?.size ?: -1 }
    val partitionCount by partitionCountProperty


    override fun toString(): String {
        return name
    }

    // non-favorites before favorites, then by name
    override fun compareTo(other: MinimalTopicDescription): Int {
        return compareValuesBy(this, other, { it.isFavorite }, { it.name })
    }


}
