package io.alrelin.views.clients.consumer

import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty

import tornadofx.ItemViewModel
import tornadofx.booleanBinding

class ConsumerOptionsModel : ItemViewModel<ConsumerOptions>() {
    /**
     * Bound through a lambda rather than a property reference because the item can be null; the
     * null-safe call keeps an empty model from throwing.
     */
    val to: SimpleObjectProperty<ConsumeWhile> = bind { itemProperty.value?.let(ConsumerOptions::toProperty) }

    val topics: SimpleListProperty<String> = bind(ConsumerOptions::topicsProperty)
    val valueSerdeType: SimpleObjectProperty<ConsumeSerdeType> = bind(ConsumerOptions::valueSerdeProperty)
    val valueJsonProjection: SimpleStringProperty = bind(ConsumerOptions::valueJsonProjectionProperty)

    // flags derived from the selected value deserializer
    val valueIsAvro = valueSerdeType.booleanBinding { it != null && ConsumeSerdeType.isAvro(it) }
    /**
     * No null check is needed here: a null selection simply compares unequal to Bytes.
     */
    val valueIsBytes = valueSerdeType.booleanBinding { it == ConsumeSerdeType.Bytes }
    /**
     * The null guard keeps isJsonish from ever receiving null while nothing is selected.
     */
    val valueIsJson = valueSerdeType.booleanBinding { it != null && ConsumeSerdeType.isJsonish(it) }
}
