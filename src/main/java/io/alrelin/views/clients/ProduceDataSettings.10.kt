package io.alrelin.views.clients

import io.alrelin.bindAsSubModelSelfCleaning
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.ItemViewModel
import tornadofx.UIComponent

abstract class ProduceDataSettings {

    /**
     * Each bound property mirrors one field of the current FloatDataSettings item, so edits reach
     * that item only after the view model commits.
     */
    class FloatDataSettingsModel(lifecycleObject: UIComponent) : ItemViewModel<FloatDataSettings>() {
        val generationEnabled: SimpleBooleanProperty = bindProperty(FloatDataSettings::generationEnabled)
        val fixed: SimpleStringProperty = bindProperty(FloatDataSettings::fixed)

        //subviewModel
        val generatorOptions: SimpleObjectProperty<FloatGeneratorOptions> = bindProperty(FloatDataSettings::generatorOptions)
        /**
         * This field must be initialized before the init block, which hands it to
         * bindAsSubModelSelfCleaning; Kotlin runs property initializers and init blocks in
         * declaration order.
         */
        private val generatorOptionsModel = FloatGeneratorOptionsModel()

        init {
            // keeps the generator options sub-model bound for the lifetime of the owning component
            bindAsSubModelSelfCleaning(generatorOptionsModel, lifecycleObject, generatorOptions)
        }
    }
}
