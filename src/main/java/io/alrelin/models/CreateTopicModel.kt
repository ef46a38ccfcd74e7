/*
 * Wraps a CreateTopic in a TornadoFX view model so a form can edit its fields as bound JavaFX
 * properties.
 */
package io.alrelin.models

import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.ItemViewModel

/**
 * With no topic the model starts empty, and an item can be set later.
 */
class CreateTopicModel(topic: CreateTopic? = null): ItemViewModel<CreateTopic>(topic) {
	/**
	 * Each bind buffers edits apart from the CreateTopic until the model commits.
	 */
	val retentionEnabled: SimpleBooleanProperty = bind(CreateTopic::retentionEnabledProperty)
	val compact: SimpleBooleanProperty = bind(CreateTopic::compactProperty)
	val name: SimpleStringProperty = bind(CreateTopic::nameProperty)
	val replicationFactor: SimpleIntegerProperty = bind(CreateTopic::replicationFactorProperty)
	val partitions: SimpleIntegerProperty = bind(CreateTopic::partitionsProperty)
}
