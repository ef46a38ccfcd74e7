/*
 * Callable that gives a JavaFX property over one KafkaVersion member of the model's item, using
 * TornadoFX observable on the reflected member. It reads model.item at each call, so a property
 * obtained earlier stays tied to the item present then.
 */
package io.alrelin.models

import io.alrelin.jumpstart.domain.KafkaVersion
import javafx.beans.property.Property
import javafx.beans.property.SimpleObjectProperty
import tornadofx.ItemViewModel
import tornadofx.observable
import kotlin.reflect.KMutableProperty1

class KafkaVersionPropertyProvider(
    private val model: ItemViewModel<ClusterConfigurationJson>,
    private val property: KMutableProperty1<ClusterConfigurationJson, KafkaVersion>
) : () -> Property<KafkaVersion> {

    // Falls back to an empty property when there is no item yet
    override fun invoke(): Property<KafkaVersion> {
        return model.item?.observable(property) ?: SimpleObjectProperty()
    }

}
