package io.alrelin.views.clients

import io.alrelin.HashUtils
import io.alrelin.interop.toNullable
import io.alrelin.interop.toOption
import io.alrelin.producer.kafka.ProduceDataSettings.FloatProducerSettings
import io.alrelin.producer.kafka.ProduceDataSettings.StringProducerSettings
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.ItemViewModel
import tornadofx.getValue
import tornadofx.setValue

/**
 * The discriminant ties each subclass to its ProduceSerdeType.
 */
sealed class ProduceDataSettings(val discriminant: String, val generationEnabledProperty: SimpleBooleanProperty) {

    val generationEnabled by generationEnabledProperty
    abstract fun asScala(): io.alrelin.producer.kafka.ProduceDataSettings

    /** Return a ProduceDataSettings with fields anonymized **/
    abstract fun anonymize(): ProduceDataSettings

    class StringDataSettings(
            generationEnabled: Boolean = false,
            fixed: String? = null,
            generatorOptions: StringGeneratorOptions = StringGeneratorOptions()
    ) : ProduceDataSettings(ProduceSerdeType.StringSerde.discriminant, SimpleBooleanProperty(generationEnabled)) {
        /**
         * A null fixed value gives a property whose value is null, not an empty string.
         */
        val fixedProperty = if (fixed != null) SimpleStringProperty(fixed) else SimpleStringProperty()
        var fixed by fixedProperty

        val generatorOptionsProperty = SimpleObjectProperty(generatorOptions)
        var generatorOptions by generatorOptionsProperty

        override fun asScala(): StringProducerSettings {
            // An empty fixed value is sent as no value
            val nonEmptyFixed =
                    if (fixed.isNullOrEmpty()) null else fixed
            return StringProducerSettings(
                    generationEnabled,
                    nonEmptyFixed.toOption(),
                    generatorOptions.asScala()
            )
        }

        override fun anonymize(): StringDataSettings {
            return StringDataSettings(
                generationEnabled = generationEnabled,
                fixed = fixed?.let { HashUtils.hash256(it) },
                generatorOptions = generatorOptions
            )
        }

        companion object {
            /**
             * This is the reverse of asScala: a missing fixed value becomes null. An empty string
             * is already dropped by asScala, so it does not come back.
             */
            fun fromScala(item: StringProducerSettings): StringDataSettings {
                return StringDataSettings(
                        generationEnabled = item.generationEnabled(),
                        fixed = item.fixed().toNullable(),
                        generatorOptions = StringGeneratorOptions.fromScala(item.options())
                )
            }
        }

    }

    class FloatDataSettings(
            generationEnabled: Boolean = false,
            fixedInit: Float? = null,
            generatorOptionsInit: FloatGeneratorOptions = FloatGeneratorOptions()
    ) : ProduceDataSettings(ProduceSerdeType.FloatSerde.discriminant, SimpleBooleanProperty(generationEnabled)) {

        /**
         * The fixed value is kept as text so the UI can edit it. A float passes through toString,
         * so 1.5f is stored as "1.5".
         */
        val fixedProperty = if (fixedInit != null) SimpleStringProperty(fixedInit.toString()) else SimpleStringProperty()
        var fixed by fixedProperty

        val generatorOptionsProperty = SimpleObjectProperty(generatorOptionsInit)
        var generatorOptions by generatorOptionsProperty

        override fun asScala(): FloatProducerSettings {
            // Null or empty text means no fixed value. Any other text must parse as a Float, or
            // asScala throws NumberFormatException.
            val nonEmptyFixed =
                    if (!fixed.isNullOrEmpty()) fixed!!.toFloat() else null
            return FloatProducerSettings(
                    generationEnabled,
                    nonEmptyFixed.toOption(),
                    generatorOptions.asScala()
            )
        }

        override fun anonymize(): FloatDataSettings {

            fun Float.anon(): Float {
                val floatToHexString = HashUtils.hashFloat(this)
                val source = HashUtils.hash256(floatToHexString.take(3))

                var acc = ""
                var i = 0
                while (acc.toFloat().isInfinite()) {
                    acc = source.drop(i).take(this.toString().length)
                    i++
                }
                val decimal = acc.filter { it.isDigit() }.chunked(2).map { it.toInt() }.joinToString("").take(2)
                return "$acc.$decimal".toFloat()
            }

            return FloatDataSettings(
                    generationEnabled = generationEnabled,
                    fixedInit = fixed?.toFloat()?.anon(),
                    generatorOptionsInit = generatorOptions
            )
        }

    }

    class FloatDataSettingsModel: ItemViewModel<FloatDataSettings>() {
        /**
         * Binding through item? lets the model properties exist before any item is set. Edits
         * reach the item's own properties on commit.
         */
        val generationEnabled: SimpleBooleanProperty = bind { item?.generationEnabledProperty}
        val fixed: SimpleStringProperty = bind { item?.fixedProperty }
        val generatorOptions: SimpleObjectProperty<FloatGeneratorOptions> = bind { item?.generatorOptionsProperty }
        /**
         * This nested model is created on its own and is not bound to this model's item here.
         */
        val generatorOptionsModel = FloatGeneratorOptionsModel()

    }

    class StringDataSettingsModel: ItemViewModel<StringDataSettings>() {
        /**
         * Binding through item? lets the model properties exist before any item is set. Edits
         * reach the item's own properties on commit.
         */
        val generationEnabled: SimpleBooleanProperty = bind { item?.generationEnabledProperty}
        val fixed: SimpleStringProperty = bind { item?.fixedProperty}
        val generatorOptions: SimpleObjectProperty<StringGeneratorOptions> = bind { item?.generatorOptionsProperty }
        val generatorOptionsModel = StringGeneratorOptionsModel()

    }

}
