/*
 * A consume-from choice that starts from a named consumer group. The group name is held in a
 * JavaFX property for binding and is saved to and restored from JSON under "group".
 */
package io.alrelin.views.clients.consumer

import io.alrelin.models.Discriminable

import javafx.beans.property.SimpleStringProperty

import javax.json.JsonObject

import tornadofx.JsonBuilder
import tornadofx.getValue
import tornadofx.setValue
import tornadofx.string

class ExistingConsumerGroup : ConsumeFrom {
    /**
     * Uses the companion's tag, so instances and the companion serialize the same discriminant.
     */
    override val discriminant: String = Companion.discriminant
    val consumerGroupNameProperty = SimpleStringProperty()
    var consumerGroupName: String? by consumerGroupNameProperty
    override fun toJSON(json: JsonBuilder) {
        // The supertype writes its part of the JSON first; "group" is added after it.
        super.toJSON(json)
        json.add("group", consumerGroupName)
    }

    override fun updateModel(json: JsonObject) {
        // A missing "group" key loads as an empty string, so saving again writes "" instead of
        // null.
        consumerGroupName = json.string("group") ?: ""
    }

    companion object: Discriminable, WithDefaultValue<ConsumeFrom> {
        override val discriminant = "consumer-group"
        override fun default() = ExistingConsumerGroup()
    }
}
