/*
 * Wraps a ProduceTemplate in a TornadoFX view model so that a form can edit it field by field.
 * Each field is bound with autocommit, so an edit is written back to the wrapped item straight
 * away, with no separate commit step. The mode drives a derived isAuto flag. The key and value
 * options each get their own nested ProduceOptionsModel, and each one is tied to its matching
 * property and to the given lifecycle component.
 */
package io.alrelin.views.clients

import io.alrelin.bindAsSubModelSelfCleaning
import javafx.beans.binding.BooleanBinding
import javafx.beans.property.Property
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.ObservableList
import tornadofx.ItemViewModel
import tornadofx.UIComponent
import tornadofx.booleanBinding

class ProduceTemplateModel(lifecycleObject: UIComponent, item: ProduceTemplate? = null) :
    ItemViewModel<ProduceTemplate>(item) {
    val partition: Property<Int> = bind(ProduceTemplate::partition, autocommit = true)
    /**
     * forceObjectProperty keeps headers as a single object property that holds the whole list,
     * instead of a list-typed property.
     */
    val headers: Property<ObservableList<KV>> = bind(ProduceTemplate::headers, autocommit = true, forceObjectProperty = true)
    val valueOptions: Property<ProduceDataOptions> = bind(ProduceTemplate::valueOptions, autocommit = true)
    val keyOptions: Property<ProduceDataOptions> = bind(ProduceTemplate::keyOptions, autocommit = true)

    val topic: SimpleStringProperty = bind(ProduceTemplate::topic, autocommit = true)
    val name: SimpleStringProperty = bind(ProduceTemplate::name, autocommit = true)

    val compression: SimpleStringProperty = bind(ProduceTemplate::compression, autocommit = true)
    val acks: SimpleStringProperty = bind(ProduceTemplate::acks, autocommit = true)
    val idempotence: SimpleBooleanProperty = bind(ProduceTemplate::idempotence, autocommit = true)
    val bulk: SimpleIntegerProperty = bind(ProduceTemplate::bulk, autocommit = true)
    val mode: SimpleObjectProperty<ProduceMode> = bind(ProduceTemplate::mode, autocommit = true)

    val timeout: SimpleIntegerProperty = bind(ProduceTemplate::timeout, autocommit = true)
    val maxMessageCount: SimpleIntegerProperty = bind(ProduceTemplate::maxMessageCount, autocommit = true)
    val interval: SimpleIntegerProperty = bind(ProduceTemplate::interval, autocommit = true)
    val jitter: SimpleIntegerProperty = bind(ProduceTemplate::jitter, autocommit = true)

    /**
     * A null mode counts as not automatic, so the binding never holds null.
     */
    val isAuto: BooleanBinding = mode.booleanBinding { it?.isAuto() ?: false }

    /**
     * Key and value use separate instances, so edits to one set of options never reach the other.
     */
    val keyOptionsModel: ProduceOptionsModel = ProduceOptionsModel(lifecycleObject)

    val valueOptionsModel: ProduceOptionsModel = ProduceOptionsModel(lifecycleObject)

    /**
     * This block must stay below the property initializers, because Kotlin runs them in textual
     * order. If it ran earlier, keyOptions and valueOptions would still be null here.
     */
    init {

        keyOptionsModel.bindAsSubModelSelfCleaning(lifecycleObject, keyOptions)
        valueOptionsModel.bindAsSubModelSelfCleaning(lifecycleObject, valueOptions)
    }
}
