package io.alrelin.views.clients

import io.alrelin.bindAsSubModelSelfCleaning
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.ItemViewModel
import tornadofx.UIComponent

sealed class ProduceDataSettings {

    /**
     * Form model over one DoubleDataSettings item; lifecycleObject is the UI component whose
     * lifecycle bounds the nested options binding.
     */
    class DoubleDataSettingsModel(lifecycleObject: UIComponent) : ItemViewModel<DoubleDataSettings>() {
        /**
         * autocommit writes each edit straight to the item's property, so no explicit commit() is
         * needed.
         */
        val generationEnabled: SimpleBooleanProperty = bind(DoubleDataSettings::enabledProperty, autocommit = true)
        val fixed: SimpleStringProperty = bind(DoubleDataSettings::fixedProperty, autocommit = true)
        val generatorOptions: SimpleObjectProperty<DoubleGeneratorOptions> =
            bind(DoubleDataSettings::generatorOptionsProperty, autocommit = true)

        private val generatorOptionsModel = DoubleGeneratorOptionsModel()

        init {
            // Keeps the nested options model bound to whatever generatorOptions holds, tied to
            // lifecycleObject.
            bindAsSubModelSelfCleaning(generatorOptionsModel, lifecycleObject, generatorOptions)
        }
    }
}
