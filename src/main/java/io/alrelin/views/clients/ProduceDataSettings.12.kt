package io.alrelin.views.clients

import io.alrelin.bindAsSubModelSelfCleaning
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.ItemViewModel
import tornadofx.UIComponent

sealed class ProduceDataSettings {

    // View model for the string data settings; the generator options get their own sub-model
    class StringDataSettingsModel(
            lifecycleObject: UIComponent
    ) : ItemViewModel<StringDataSettings>() {
        private val generationEnabled: SimpleBooleanProperty = bind(StringDataSettings::generationEnabled, autocommit = true)
        private val fixed: SimpleStringProperty = bind(StringDataSettings::fixed, autocommit = true)
        /**
         * autocommit pushes each edit straight into the bound StringDataSettings, so the generator
         * options object seen by the sub-model is always the item's current one.
         */
        private val generatorOptions: SimpleObjectProperty<StringGeneratorOptions> = bind(StringDataSettings::generatorOptions, autocommit = true)
        private val generatorOptionsModel = StringGeneratorOptionsModel()

        init {
            // Ties the sub-model to the generatorOptions property for as long as lifecycleObject
            // lives.
            generatorOptionsModel.bindAsSubModelSelfCleaning(lifecycleObject, generatorOptions)
        }
    }
}
