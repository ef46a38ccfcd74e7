package io.alrelin.views.clients

import io.alrelin.HashUtils
import io.alrelin.interop.toNullable
import io.alrelin.interop.none
import io.alrelin.interop.toOption
import io.alrelin.producer.kafka.ProduceDataSettings as ScalaProduceDataSettings
import io.alrelin.producer.kafka.ProduceDataSettings.BytesProducerSettings
import io.alrelin.producer.kafka.ProduceDataSettings.StringProducerSettings
import io.alrelin.producer.kafka.ProduceDataSettings.VoidProducerSettings

import java.util.Base64
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty

import org.apache.kafka.common.utils.Bytes
import tornadofx.ItemViewModel
import tornadofx.getValue
import tornadofx.setValue

/**
 * discriminant comes from the matching ProduceSerdeType, tying each subclass to its serde kind.
 */
sealed class ProduceDataSettings(
    val discriminant: String,
    val generationEnabledProperty: SimpleBooleanProperty,
) {
    val generationEnabled by generationEnabledProperty

    abstract fun asScala(): ScalaProduceDataSettings
    abstract fun anonymize(): ProduceDataSettings

    class StringDataSettings(
        generationEnabled: Boolean = false,
        fixed: String? = null,
        generatorOptions: StringGeneratorOptions = StringGeneratorOptions()
    ) : ProduceDataSettings(ProduceSerdeType.StringSerde.discriminant, SimpleBooleanProperty(generationEnabled)) {
        /**
         * A null fixed value leaves the property empty instead of holding the string "null".
         */
        val fixedProperty = fixed?.let(::SimpleStringProperty) ?: SimpleStringProperty()
        val fixed by fixedProperty
        val generatorOptionsProperty = SimpleObjectProperty(generatorOptions)
        val generatorOptions by generatorOptionsProperty

        /**
         * An empty fixed string is sent as None, so the Scala side cannot tell empty from unset.
         */
        override fun asScala(): StringProducerSettings =
            StringProducerSettings(
                generationEnabled,
                fixed?.takeIf(String::isNotEmpty).toOption(),
                generatorOptions.asScala()
            )

        companion object {
            fun fromScala(item: StringProducerSettings): StringDataSettings =
                StringDataSettings(
                    item.generationEnabled(),
                    item.fixed().toNullable(),
                    StringGeneratorOptions.fromScala(item.options())
                )
        }

        /**
         * Only the fixed value is hashed; generationEnabled and generatorOptions are carried over
         * unchanged, and a null fixed stays null.
         */
        override fun anonymize(): StringDataSettings =
            StringDataSettings(generationEnabled, fixed?.let { HashUtils.hash256(it) }, generatorOptions)
    }

    /**
     * Generation is always off and there is no fixed value, so asScala ignores any state and
     * anonymize can return the same instance.
     */
    class VoidDataSettings : ProduceDataSettings(ProduceSerdeType.VoidSerde.discriminant, SimpleBooleanProperty(false)) {
        override fun asScala(): VoidProducerSettings =
            VoidProducerSettings(generationEnabled, none(), VoidGeneratorOptions().asScala())

        override fun anonymize(): VoidDataSettings = this

        companion object {
            fun fromScala(item: VoidProducerSettings): VoidDataSettings =
                VoidDataSettings()
        }
    }

    class BytesDataSettings(
        generationEnabled: Boolean = false,
        fixed: String? = null,
        generatorOptions: BytesGeneratorOptions = BytesGeneratorOptions()
    ) : ProduceDataSettings(ProduceSerdeType.BytesSerde.discriminant, SimpleBooleanProperty(generationEnabled)) {
        val fixedProperty = fixed?.let(::SimpleStringProperty) ?: SimpleStringProperty()
        var fixed by fixedProperty
        val generatorOptionsProperty = SimpleObjectProperty(generatorOptions)
        var generatorOptions by generatorOptionsProperty

        // The fixed value is held as Base64 text and decoded into raw bytes here.
        override fun asScala(): BytesProducerSettings =
            BytesProducerSettings(
                generationEnabled,
                fixed.takeIf { !it.isNullOrEmpty() }?.let { Base64.getDecoder().decode(it).let(Bytes::wrap) }.toOption(),
                generatorOptions.asScala()
            )

        /**
         * The hash is computed over the Base64 text, so the result is no longer valid Base64 and
         * asScala on the anonymized copy would fail to decode it; treat the copy as display or
         * export data only.
         */
        override fun anonymize(): ProduceDataSettings =
            BytesDataSettings(
                generationEnabled,
                fixed?.let { HashUtils.hash256(it) },
                generatorOptions
            )

        companion object {
            fun fromScala(item: BytesProducerSettings): BytesDataSettings =
                BytesDataSettings(
                    item.generationEnabled(),
                    item.fixed().map { Base64.getEncoder().encodeToString(it.get()) }.toNullable(),
                    BytesGeneratorOptions.fromScala(item.options())
                )
        }
    }

    class StringDataSettingsModel : ItemViewModel<StringDataSettings>() {
        val generationEnabled = bind(StringDataSettings::generationEnabledProperty)
        val fixed = bind(StringDataSettings::fixedProperty)
        val generatorOptions = bind(StringDataSettings::generatorOptionsProperty)
        /**
         * The nested model wraps the bound generatorOptions property, so option edits go through
         * this model's commit and rollback.
         */
        val generatorOptionsModel = StringGeneratorOptionsModel(generatorOptions)
    }

    class BytesDataSettingsModel : ItemViewModel<BytesDataSettings>() {
        val generationEnabled = bind(BytesDataSettings::generationEnabledProperty)
        val fixed = bind(BytesDataSettings::fixedProperty)
        val generatorOptions = bind(BytesDataSettings::generatorOptionsProperty)
        val generatorOptionsModel = BytesGeneratorOptionsModel(generatorOptions)
    }
}
