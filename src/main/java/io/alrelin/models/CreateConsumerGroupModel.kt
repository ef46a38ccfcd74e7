/*
 * Wraps a CreateConsumerGroup in a TornadoFX view model that binds its name and offsets, and
 * pushes each change of the shared offset type into every listed offset.
 */
package io.alrelin.models

import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.ItemViewModel
import tornadofx.bind
import tornadofx.onChange

class CreateConsumerGroupModel(consumerGroup: CreateConsumerGroup, offsetType: SimpleObjectProperty<InitialOffsetType>) : ItemViewModel<CreateConsumerGroup>(consumerGroup) {
    val name: SimpleStringProperty = bind { item?.nameProperty }

    val offsets: SimpleListProperty<InitialCommittedOffset> = bind { item?.offsetsProperty }

    init {
        offsetType.onChange { newOffsetType ->
            offsets.forEach {
                it.updateNewOffset(newOffsetType!!)
            }
        }
        // Runs after the listener is attached so Earliest reaches the current offsets, but only if
        // the property held another value, since onChange fires only on a change.
        offsetType.set(InitialOffsetType.Earliest)
    }

}
