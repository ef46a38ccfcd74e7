/*
 * Wraps a ConsumerTemplate for editing, exposing its name and options as bound properties, a
 * display name that is never empty, and a nested options model tied to the options property.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.bindAsSubModelSelfCleaning
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.plugins.PluginsResourcesKotlin
import javafx.beans.binding.StringBinding
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.ItemViewModel
import tornadofx.UIComponent
import tornadofx.stringBinding

class ConsumerTemplateModel(
    lifecycleObject: UIComponent,
    clusterConfigurationJson: ClusterConfigurationJson,
    pluginsResourcesKotlin: PluginsResourcesKotlin,
    initial: ConsumerTemplate? = null
) : ItemViewModel<ConsumerTemplate>(initial) {
    /**
     * With autocommit on, edits go straight to the wrapped template instead of waiting for
     * commit().
     */
    val name: SimpleStringProperty = bind(ConsumerTemplate::nameProperty, autocommit = true)
    val options: SimpleObjectProperty<ConsumerOptions> = bind(ConsumerTemplate::optionsProperty, autocommit = true)

    /**
     * Null or "" shows as "(no name)", while " " passes through unchanged.
     */
    val nonEmptyName: StringBinding = name.stringBinding {
        if (it == null || it.isEmpty()) "(no name)" else it
    }

    /**
     * Seeded only from the initial template's options, so it starts from null when none is given.
     */
    val optionsModel: ConsumerOptionsModel = ConsumerOptionsModel(
        clusterConfigurationJson,
        pluginsResourcesKotlin,
        initial?.options
    )

    init {
        // keeps the options sub-model in sync with the options property for the component's lifetime
        optionsModel.bindAsSubModelSelfCleaning(lifecycleObject, options)
    }
}
