package io.alrelin.views.clients

import io.alrelin.interop.toNullable
import io.alrelin.interop.toOption
import io.alrelin.producer.kafka.ProduceDataSettings.FloatProducerSettings
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.ItemViewModel
import tornadofx.getValue
import tornadofx.setValue

sealed class ProduceDataSettings {

    class DoubleDataSettingsModel: ItemViewModel<DoubleDataSettings>() {
        val generationEnabled: SimpleBooleanProperty = bind(DoubleDataSettings::generationEnabledProperty)
        val fixed: SimpleStringProperty = bind(DoubleDataSettings::fixedProperty)
        val generatorOptions: SimpleObjectProperty<DoubleGeneratorOptions> = bind(DoubleDataSettings::generatorOptionsProperty)

        val generatorOptionsModel: DoubleGeneratorOptionsModel = DoubleGeneratorOptionsModel()
    }

    class FloatDataSettings(generationEnabled: Boolean = false, fixed: Float? = null, generatorOptions: FloatGeneratorOptions = FloatGeneratorOptions()): ProduceDataSettings(ProduceSerdeType.FloatSerde.discriminant, SimpleBooleanProperty(generationEnabled)) {
        /**
         * The fixed value is kept as text so a form field can hold partial or invalid input; null
         * input leaves the property empty rather than holding the string "null".
         */
        val fixedProperty = fixed?.let { SimpleStringProperty(it.toString()) } ?: SimpleStringProperty()
        var fixed by fixedProperty

        val generatorOptionsProperty = SimpleObjectProperty(generatorOptions)
        var generatorOptions by generatorOptionsProperty

        /**
         * Returns a fresh instance with generation off, no fixed value and default generator
         * options, dropping everything the user entered.
         */
        override fun anonymize(): FloatDataSettings = FloatDataSettings()

        /**
         * Text that does not parse as a float, or an empty field, is sent as an absent option
         * rather than failing.
         */
        override fun asScala(): FloatProducerSettings =
            FloatProducerSettings(generationEnabled, (fixed?.toFloatOrNull()).toOption(), generatorOptions.asScala())

        companion object {
            fun fromScala(item: FloatProducerSettings): FloatDataSettings =
                FloatDataSettings(item.generationEnabled(), item.fixed().toNullable() as Float?, FloatGeneratorOptions.fromScala(item.options()))
        }
    }

    class FloatDataSettingsModel: ItemViewModel<FloatDataSettings>() {
        val generationEnabled: SimpleBooleanProperty = bind(FloatDataSettings::generationEnabledProperty)
        val fixed: SimpleStringProperty = bind(FloatDataSettings::fixedProperty)
        val generatorOptions: SimpleObjectProperty<FloatGeneratorOptions> = bind(FloatDataSettings::generatorOptionsProperty)

        /**
         * This model is a separate instance, not bound to generatorOptions, so it must be rebound
         * when the item changes.
         */
        val generatorOptionsModel: FloatGeneratorOptionsModel = FloatGeneratorOptionsModel()
    }
}
