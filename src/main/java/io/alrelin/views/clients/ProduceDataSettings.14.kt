package io.alrelin.views.clients

import io.alrelin.bindAsSubModelSelfCleaning
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.ItemViewModel
import tornadofx.UIComponent

/**
 * Sealed, so every settings kind is declared in this file.
 */
sealed class ProduceDataSettings {

    // Binds the settings of the bytes producer to a BytesDataSettings item and keeps a
    // sub-model for the generator options, cleaned up with the given lifecycle object.
    class BytesDataSettingsModel(lifecycleObject: UIComponent) : ItemViewModel<BytesDataSettings>() {
        /**
         * autocommit = true writes every change straight back to the bound BytesDataSettings item,
         * with no explicit commit() call.
         */
        val generationEnabled: SimpleBooleanProperty =
            bind(BytesDataSettings::generationEnabled, autocommit = true)

        val fixed: SimpleStringProperty = bind(BytesDataSettings::fixed, autocommit = true)

        val generatorOptions: SimpleObjectProperty<BytesGeneratorOptions> =
            bind(BytesDataSettings::generatorOptions, autocommit = true)

        val generatorOptionsModel = BytesGeneratorOptionsModel()

        init {
            // The sub-model for the generator options is bound to the generatorOptions property,
            // so it has to be declared before this init block runs. Its clean-up is tied to
            // lifecycleObject.
            bindAsSubModelSelfCleaning(generatorOptionsModel, lifecycleObject, generatorOptions)
        }
    }
}
