/*
 * Holds the key or value side of a produce template as editable JavaFX state, with one sealed
 * subclass per data format and a tornadofx ItemViewModel for each. Settings enter through each
 * companion's fromScala, which turns Scala options into nullable constructor arguments. The
 * models' bindings then edit the properties, and asScala turns the properties back into the Scala
 * settings. On the way out, empty fixed text and unparsable numbers become none. anonymize builds
 * a new instance whose text fields are hashed, or which is reset to defaults. Avro and Protobuf
 * share the private strategyOf lookup in the companion to turn a strategy name into a subject name
 * strategy instance.
 */
package io.alrelin.views.clients

import io.alrelin.HashUtils
import io.alrelin.bindAsSubModelSelfCleaning
import io.alrelin.interop.none
import io.alrelin.interop.toNullable
import io.alrelin.interop.toOption
import io.alrelin.nonNullObjectBinding
import io.alrelin.producer.kafka.ProduceDataSettings as ScalaProduceDataSettings
import io.alrelin.producer.kafka.ProduceDataSettings.AvroProducerSettings
import io.alrelin.producer.kafka.ProduceDataSettings.BytesProducerSettings
import io.alrelin.producer.kafka.ProduceDataSettings.DoubleProducerSettings
import io.alrelin.producer.kafka.ProduceDataSettings.FloatProducerSettings
import io.alrelin.producer.kafka.ProduceDataSettings.JsonProducerSettings
import io.alrelin.producer.kafka.ProduceDataSettings.LongProducerSettings
import io.alrelin.producer.kafka.ProduceDataSettings.ProtobufProducerSettings
import io.alrelin.producer.kafka.ProduceDataSettings.StringProducerSettings
import io.alrelin.producer.kafka.ProduceDataSettings.VoidProducerSettings
import io.confluent.kafka.serializers.subject.RecordNameStrategy
import io.confluent.kafka.serializers.subject.TopicNameStrategy
import io.confluent.kafka.serializers.subject.TopicRecordNameStrategy
import io.confluent.kafka.serializers.subject.strategy.SubjectNameStrategy
import java.util.Base64
import javafx.beans.binding.Binding
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleMapProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import org.apache.kafka.common.utils.Bytes
import tornadofx.ItemViewModel
import tornadofx.UIComponent
import tornadofx.asObservable
import tornadofx.getValue
import tornadofx.setValue

/**
 * How the key or the value of a produce template is made, one subclass per data format. Each
 * format pairs a settings holder of JavaFX properties with an ItemViewModel that binds them for
 * editing. The serializer is the discriminant of the matching ProduceSerdeType; being sealed,
 * a when over ProduceDataSettings can list every case without an else branch.
 */
sealed class ProduceDataSettings(val serializer: String, val generationEnabledProperty: SimpleBooleanProperty) {

    /**
     * Delegates to generationEnabledProperty, so reading or writing this Boolean goes through the
     * property and fires its listeners; each subclass creates that property in its superclass
     * call.
     */
    var generationEnabled: Boolean by generationEnabledProperty

    /**
     * @return a Scala version of ProduceDataSettings from the UI model
     */
    abstract fun asScala(): ScalaProduceDataSettings

    /**
     * @return a copy of [ProduceDataSettings] where some data is anonymized
     */
    abstract fun anonymize(): ProduceDataSettings

    /**
     * Keeps the fixed JSON as plain text; no parsing or validation happens here or in asScala.
     */
    class JsonDataSettings(generationEnabled: Boolean = false, fixed: String? = null) : ProduceDataSettings(ProduceSerdeType.Json.discriminant, SimpleBooleanProperty(generationEnabled)) {

        /**
         * A null argument becomes an empty string, so the property starts non-null; asScala maps
         * "" back to none, which makes null and "" equivalent.
         */
        val fixedProperty = if (fixed != null) SimpleStringProperty(fixed) else SimpleStringProperty("")
        var fixed: String? by fixedProperty

        override fun asScala(): JsonProducerSettings {
            // Worked case: fixed "" or null gives none, while "{}" gives Some("{}").
            val f = if (fixed.isNullOrEmpty()) null else fixed
            return JsonProducerSettings(generationEnabled, f.toOption())
        }

        override fun anonymize(): JsonDataSettings {
            // Only a present fixed value is hashed, so the copy holds a digest rather than the
            // JSON text; generationEnabled carries over unchanged.
            val f = fixed?.let { HashUtils.hash256(it) }
            return JsonDataSettings(generationEnabled, f)
        }

        companion object {
            /**
             * An absent Scala fixed becomes null here and then "" in the constructor.
             */
            fun fromScala(item: JsonProducerSettings): JsonDataSettings =
                    JsonDataSettings(generationEnabled = item.generationEnabled(),
                            fixed = item.fixed().toNullable())
        }
    }

    /**
     * Only fixed and generationEnabled are bound.
     */
    class JsonDataSettingsModel : ItemViewModel<JsonDataSettings>() {
        /**
         * With autocommit each edit of fixed is written into the item at once; generationEnabled
         * has no autocommit, so it reaches the item only when the model commits.
         */
        val fixed = bind(JsonDataSettings::fixedProperty, autocommit = true)
        val generationEnabled = bind(JsonDataSettings::generationEnabledProperty)
    }

    /**
     * key records whether these settings are for the message key. schema and serializerConfigs are
     * not passed by asScala and fromScala resets them to null and empty, so they live only in this
     * UI object.
     */
    class AvroDataSettings(
        key: Boolean,
        strategy: String? = null,
        generationEnabled: Boolean = false,
        fixed: String? = null,
        schema: String? = null,
        subject: String? = null,
        serializerConfigs: Map<String, Any?> = emptyMap()
    ) : ProduceDataSettings(ProduceSerdeType.AvroSR.discriminant, SimpleBooleanProperty(generationEnabled)) {

        /**
         * A null strategy starts as "topic-name", which strategyOf maps to TopicNameStrategy.
         */
        val strategyProperty = SimpleStringProperty(strategy ?: "topic-name")
        var strategy by strategyProperty

        // Maps the strategy name to its subject name strategy
        val avroStrategyClass: Binding<SubjectNameStrategy> = strategyProperty.nonNullObjectBinding {
            // Recomputed whenever strategyProperty changes, building a new instance each time,
            // e.g. "topic-record-name" gives a TopicRecordNameStrategy.
            strategyOf(it)
        }

        /**
         * subject may stay null; asScala then sends none.
         */
        val subjectProperty = SimpleStringProperty(subject)
        var subject by subjectProperty

        /**
         * A null fixed starts as "", mirrored by asScala, which treats "" as none.
         */
        val fixedProperty = SimpleStringProperty(fixed ?: "")
        var fixed by fixedProperty

        val keyProperty = SimpleBooleanProperty(key)
        var key by keyProperty

        val schemaProperty = SimpleStringProperty(schema)
        var schema by schemaProperty

        val serializerConfigsProperty = SimpleMapProperty<String, Any?>(serializerConfigs.asObservable())
        var serializerConfigs by serializerConfigsProperty

        /**
         * The strategy goes out as its raw name, not as the class from avroStrategyClass, and an
         * empty fixed goes out as none.
         */
        override fun asScala(): AvroProducerSettings =
            AvroProducerSettings(
                generationEnabled,
                (if (fixed.isNullOrEmpty()) null else fixed).toOption(),
                key,
                subject.toOption(),
                strategy.toOption()
            )

        /**
         * fixed, schema and subject are hashed when present; key, strategy, generationEnabled and
         * serializerConfigs are passed through as they are.
         */
        override fun anonymize(): AvroDataSettings =
            AvroDataSettings(
                key,
                strategy,
                generationEnabled,
                fixed?.let { HashUtils.hash256(it) },
                schema?.let { HashUtils.hash256(it) },
                subject?.let { HashUtils.hash256(it) },
                serializerConfigs
            )

        companion object {
            // Named arguments let the order differ from the constructor; schema and serializer
            // configs start blank because the Scala settings carry neither.
            fun fromScala(item: AvroProducerSettings): AvroDataSettings =
                AvroDataSettings(
                    generationEnabled = item.generationEnabled(),
                    fixed = item.fixed().toNullable(),
                    key = item.isKey,
                    schema = null,
                    serializerConfigs = emptyMap(),
                    subject = item.subject().toNullable(),
                    strategy = item.strategy().toNullable()
                )
        }
    }

    /**
     * subject and strategy are not bound here, so they can be changed only through the item's own
     * properties; of the bound ones only fixed autocommits.
     */
    class AvroDataSettingsModel : ItemViewModel<AvroDataSettings>() {
        val generationEnabled: SimpleBooleanProperty = bind(AvroDataSettings::generationEnabledProperty)
        val fixed: SimpleStringProperty = bind(AvroDataSettings::fixedProperty, autocommit = true)
        val key: SimpleBooleanProperty = bind(AvroDataSettings::keyProperty)
        val schema: SimpleStringProperty = bind(AvroDataSettings::schemaProperty)
        val serializerConfigs: SimpleMapProperty<String, Any?> = bind(AvroDataSettings::serializerConfigsProperty)
    }

    /**
     * Same shape and rules as AvroDataSettings, minus the serializer configs.
     */
    class ProtobufDataSettings(
            key: Boolean,
            strategy: String? = null,
            generationEnabled: Boolean = false,
            fixed: String? = null,
            schema: String? = null,
            subject: String? = null
    ): ProduceDataSettings(ProduceSerdeType.ProtobufSR.discriminant, SimpleBooleanProperty(generationEnabled)) {
        val strategyProperty = SimpleStringProperty(strategy ?: "topic-name")
        var strategy by strategyProperty

        // Resolves the selected strategy name to a subject name strategy instance; unknown or
        // missing names fall back to the topic name strategy
        val protobufStrategyClass: Binding<SubjectNameStrategy> = strategyProperty.nonNullObjectBinding { strategyOf(it) }

        /**
         * subject may stay null; asScala then sends none.
         */
        val subjectProperty = SimpleStringProperty(subject)
        var subject by subjectProperty

        /**
         * A null fixed starts as "", which asScala sends as none.
         */
        val fixedProperty = SimpleStringProperty(fixed ?: "")
        var fixed by fixedProperty

        val keyProperty = SimpleBooleanProperty(key)
        var key by keyProperty

        val schemaProperty = SimpleStringProperty(schema)
        var schema by schemaProperty

        /**
         * As in Avro, the strategy name goes out as text, and an empty fixed becomes none.
         */
        override fun asScala(): ProtobufProducerSettings = ProtobufProducerSettings(
                generationEnabled,
                (if (fixed.isNullOrEmpty()) null else fixed).toOption(),
                key,
                subject.toOption(),
                strategy.toOption()
        )

        /**
         * Hashes fixed, schema and subject when present; key, strategy and generationEnabled are
         * kept.
         */
        override fun anonymize(): ProtobufDataSettings = ProtobufDataSettings(
                key,
                strategy,
                generationEnabled,
                fixed?.let { HashUtils.hash256(it) },
                schema?.let { HashUtils.hash256(it) },
                subject?.let { HashUtils.hash256(it) }
        )

        companion object {
            // schema is not given, so it takes the default null.
            fun fromScala(item: ProtobufProducerSettings) = ProtobufDataSettings(
                    key = item.isKey,
                    strategy = item.strategy().toNullable(),
                    fixed = item.fixed().toNullable(),
                    generationEnabled = item.generationEnabled(),
                    subject = item.subject().toNullable()
            )

        }
    }

    /**
     * Like the Avro model: subject and strategy stay unbound, and only fixed commits on each edit.
     */
    class ProtobufDataSettingsModel: ItemViewModel<ProtobufDataSettings>() {
        val generationEnabled = bind(ProtobufDataSettings::generationEnabledProperty)
        val fixed = bind(ProtobufDataSettings::fixedProperty, autocommit = true)
        val key = bind(ProtobufDataSettings::keyProperty)
        val schema = bind(ProtobufDataSettings::schemaProperty)
    }

    /**
     * The fixed Long is kept as text so the field can hold any typed input; parsing happens only
     * in asScala.
     */
    class LongDataSettings(generationEnabled: Boolean = false,
                           fixed: Long? = null,
                           generatorOptions: LongGeneratorOptions = LongGeneratorOptions()):
        ProduceDataSettings(ProduceSerdeType.LongSerde.discriminant, SimpleBooleanProperty(generationEnabled)) {
        /**
         * A null fixed gives a property whose value is null rather than "".
         */
        val fixedProperty = if (fixed != null) {
            SimpleStringProperty(fixed.toString())
        } else {
            SimpleStringProperty()
        }
        var fixed: String? by fixedProperty
        /**
         * The options object sits in an object property so the view model can swap the whole
         * instance and the sub-model can follow it.
         */
        val generatorOptionsProperty = SimpleObjectProperty(generatorOptions)
        var generatorOptions: LongGeneratorOptions by generatorOptionsProperty

        companion object {
            /**
             * The fixed value is taken from the option as a nullable Long.
             */
            fun fromScala(item: LongProducerSettings): LongDataSettings =
                LongDataSettings(item.generationEnabled(), item.fixed().toNullable(), LongGeneratorOptions.fromScala(item.options()))
        }

        /**
         * toLongOrNull parses the text: "42" gives Some(42), while "4.2", "abc", "" or null give
         * none, so text that doesn't parse is dropped without error.
         */
        override fun asScala(): LongProducerSettings =
            LongProducerSettings(
                this.generationEnabled,
                this.fixed?.toLongOrNull().toOption(),
                generatorOptions.asScala()
            )

        /**
         * Returns pure defaults, with generation off, no fixed value and default options, so
         * nothing of this instance is copied.
         */
        override fun anonymize(): LongDataSettings =
            LongDataSettings()
    }

    /**
     * Autocommit writes each edit straight into the bound settings item, so no explicit commit is
     * needed. The nested options model follows whichever LongGeneratorOptions the
     * generatorOptions binding currently holds, for as long as lifecycleObject lives.
     */
    class LongDataSettingsModel(lifecycleObject: UIComponent): ItemViewModel<LongDataSettings>() {
        /**
         * All three bindings autocommit, so every change lands in the current item straight away.
         */
        val generationEnabled: SimpleBooleanProperty = bind(autocommit = true, property = LongDataSettings::generationEnabledProperty)
        val fixed: SimpleStringProperty = bind(autocommit = true, property = LongDataSettings::fixedProperty)
        val generatorOptions: SimpleObjectProperty<LongGeneratorOptions> = bind(autocommit = true, property = LongDataSettings::generatorOptionsProperty)
        /**
         * A separate model for the options object, which the init block attaches to the
         * generatorOptions binding.
         */
        val generatorOptionsModel = LongGeneratorOptionsModel()

        init {
            // Runs after the property initializers above, which Kotlin executes in textual order,
            // so generatorOptions is already bound when it is passed in.
            generatorOptionsModel.bindAsSubModelSelfCleaning(lifecycleObject, generatorOptions)
        }
    }

    class DoubleDataSettings(
        generationEnabled: Boolean = false,
        fixed: Double? = null,
        generatorOptions: DoubleGeneratorOptions = DoubleGeneratorOptions()
    ): ProduceDataSettings(ProduceSerdeType.DoubleSerde.discriminant, SimpleBooleanProperty(generationEnabled)) {

        /**
         * The Double is stored as its toString text, e.g. 1.5 becomes "1.5"; null leaves the
         * property value null.
         */
        val fixedProperty = fixed?.let { SimpleStringProperty(it.toString()) } ?: SimpleStringProperty()
        var fixed by fixedProperty

        val generatorOptionsProperty = SimpleObjectProperty(generatorOptions)
        var generatorOptions by generatorOptionsProperty

        override fun asScala(): DoubleProducerSettings =
            DoubleProducerSettings(
                generationEnabled,
                fixed?.toDoubleOrNull().toOption(),
                generatorOptions.asScala()
            )

        /**
         * Like the Long case, anonymizing resets everything to defaults.
         */
        override fun anonymize(): DoubleDataSettings = DoubleDataSettings()

        companion object {
            // The options go through DoubleGeneratorOptions.fromScala, so the new object owns its
            // own options instance.
            fun fromScala(data: DoubleProducerSettings): DoubleDataSettings = DoubleDataSettings(
                data.generationEnabled(),
                data.fixed().toNullable(), DoubleGeneratorOptions.fromScala(data.options())
            )
        }
    }

    /**
     * Same pattern as the Long model: every field autocommits, and the options sub-model is
     * attached in init.
     */
    class DoubleDataSettingsModel(lifecycleObject: UIComponent) : ItemViewModel<DoubleDataSettings>() {
        val generationEnabled: SimpleBooleanProperty = bind(DoubleDataSettings::generationEnabledProperty, autocommit = true)
        val fixed: SimpleStringProperty = bind(DoubleDataSettings::fixedProperty, autocommit = true)
        val generatorOptions: SimpleObjectProperty<DoubleGeneratorOptions> =
            bind(DoubleDataSettings::generatorOptionsProperty, autocommit = true)

        val generatorOptionsModel = DoubleGeneratorOptionsModel()

        init {
            // generatorOptions is initialized above before this runs, so the sub-model gets a live
            // binding.
            generatorOptionsModel.bindAsSubModelSelfCleaning(lifecycleObject, generatorOptions)
        }
    }

    class FloatDataSettings(generationEnabled: Boolean = false, fixed: Float? = null, generatorOptions: FloatGeneratorOptions = FloatGeneratorOptions()): ProduceDataSettings(ProduceSerdeType.FloatSerde.discriminant, SimpleBooleanProperty(generationEnabled)) {
        /**
         * The Float is stored as text; null leaves the property value null.
         */
        val fixedProperty = fixed?.let { SimpleStringProperty(it.toString()) } ?: SimpleStringProperty()
        var fixed by fixedProperty

        val generatorOptionsProperty = SimpleObjectProperty(generatorOptions)
        var generatorOptions by generatorOptionsProperty

        /**
         * Returns defaults only, keeping no fixed value or options.
         */
        override fun anonymize(): FloatDataSettings = FloatDataSettings()

        /**
         * toFloatOrNull turns unparsable or empty text into none, e.g. "2.5" gives Some(2.5f) and
         * "x" gives none.
         */
        override fun asScala(): FloatProducerSettings =
            FloatProducerSettings(generationEnabled, (fixed?.toFloatOrNull()).toOption(), generatorOptions.asScala())

        companion object {
            // The options are rebuilt from the Scala options through
            // FloatGeneratorOptions.fromScala.
            fun fromScala(item: FloatProducerSettings): FloatDataSettings =
                FloatDataSettings(item.generationEnabled(), item.fixed().toNullable(), FloatGeneratorOptions.fromScala(item.options()))
        }
    }

    /**
     * Each bound property mirrors one field of the current FloatDataSettings item; the generator
     * options sub-model is kept bound for the lifetime of the owning component.
     */
    class FloatDataSettingsModel(lifecycleObject: UIComponent) : ItemViewModel<FloatDataSettings>() {
        val generationEnabled: SimpleBooleanProperty = bind(FloatDataSettings::generationEnabledProperty, autocommit = true)
        val fixed: SimpleStringProperty = bind(FloatDataSettings::fixedProperty, autocommit = true)

        //subviewModel
        val generatorOptions: SimpleObjectProperty<FloatGeneratorOptions> = bind(FloatDataSettings::generatorOptionsProperty, autocommit = true)
        val generatorOptionsModel = FloatGeneratorOptionsModel()

        init {
            // Attached after the generatorOptions binding exists, since property initializers run
            // before this block.
            generatorOptionsModel.bindAsSubModelSelfCleaning(lifecycleObject, generatorOptions)
        }
    }

    class StringDataSettings(
            generationEnabled: Boolean = false,
            fixed: String? = null,
            generatorOptions: StringGeneratorOptions = StringGeneratorOptions()
    ) : ProduceDataSettings(ProduceSerdeType.StringSerde.discriminant, SimpleBooleanProperty(generationEnabled)) {
        /**
         * Unlike Json, a null fixed stays null in the property instead of becoming "".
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

        /**
         * Only fixed is hashed; the same generatorOptions object is handed to the copy, so both
         * instances refer to it.
         */
        override fun anonymize(): StringDataSettings {
            return StringDataSettings(
                generationEnabled = generationEnabled,
                fixed = fixed?.let { HashUtils.hash256(it) },
                generatorOptions = generatorOptions
            )
        }

        companion object {
            /**
             * An absent Scala fixed becomes a null property value.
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

    // View model for the string data settings; the generator options get their own sub-model
    class StringDataSettingsModel(
            lifecycleObject: UIComponent
    ) : ItemViewModel<StringDataSettings>() {
        /**
         * All fields autocommit, matching the numeric models.
         */
        val generationEnabled: SimpleBooleanProperty = bind(StringDataSettings::generationEnabledProperty, autocommit = true)
        val fixed: SimpleStringProperty = bind(StringDataSettings::fixedProperty, autocommit = true)
        val generatorOptions: SimpleObjectProperty<StringGeneratorOptions> = bind(StringDataSettings::generatorOptionsProperty, autocommit = true)
        val generatorOptionsModel = StringGeneratorOptionsModel()

        init {
            // Ties the options sub-model to generatorOptions for as long as lifecycleObject lives.
            generatorOptionsModel.bindAsSubModelSelfCleaning(lifecycleObject, generatorOptions)
        }
    }

    /**
     * Generation starts disabled and there is no fixed value or options property to edit.
     */
    class VoidDataSettings : ProduceDataSettings(ProduceSerdeType.VoidSerde.discriminant, SimpleBooleanProperty(false)) {
        /**
         * generationEnabled is still read, so a change to the inherited property does reach the
         * Scala settings.
         */
        override fun asScala(): VoidProducerSettings =
            VoidProducerSettings(generationEnabled, none(), VoidGeneratorOptions().asScala())

        /**
         * Holds no user data, so the same instance serves as its own anonymized copy.
         */
        override fun anonymize(): VoidDataSettings = this

        companion object {
            /**
             * The incoming item is not read; every Void setting maps to a fresh default instance.
             */
            fun fromScala(item: VoidProducerSettings): VoidDataSettings =
                VoidDataSettings()
        }
    }

    /**
     * Binds nothing, since the Void format has no editable field of its own.
     */
    class VoidDataSettingsModel : ItemViewModel<VoidDataSettings>()

    class BytesDataSettings(
        generationEnabled: Boolean = false,
        fixed: String? = null,
        generatorOptions: BytesGeneratorOptions = BytesGeneratorOptions()
    ) : ProduceDataSettings(ProduceSerdeType.BytesSerde.discriminant, SimpleBooleanProperty(generationEnabled)) {
        /**
         * The fixed bytes are kept as Base64 text; asScala decodes them with the standard decoder,
         * which throws IllegalArgumentException for text that is not valid Base64.
         */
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
         * Hashes the Base64 text itself when present and keeps generationEnabled and the same
         * generatorOptions object.
         */
        override fun anonymize(): ProduceDataSettings =
            BytesDataSettings(
                generationEnabled,
                fixed?.let { HashUtils.hash256(it) },
                generatorOptions
            )

        companion object {
            // Raw bytes are encoded to Base64 for display; e.g. bytes 0x01 0x02 become "AQI=", and
            // an absent fixed stays null.
            fun fromScala(item: BytesProducerSettings): BytesDataSettings =
                BytesDataSettings(
                    item.generationEnabled(),
                    item.fixed().toNullable()?.let { Base64.getEncoder().encodeToString(it.get()) },
                    BytesGeneratorOptions.fromScala(item.options())
                )
        }
    }

    // Binds the settings of the bytes producer to a BytesDataSettings item and keeps a
    // sub-model for the generator options, cleaned up with the given lifecycle object.
    class BytesDataSettingsModel(lifecycleObject: UIComponent) : ItemViewModel<BytesDataSettings>() {
        /**
         * Every field autocommits, so edits reach the BytesDataSettings item immediately.
         */
        val generationEnabled: SimpleBooleanProperty =
            bind(BytesDataSettings::generationEnabledProperty, autocommit = true)

        val fixed: SimpleStringProperty = bind(BytesDataSettings::fixedProperty, autocommit = true)

        val generatorOptions: SimpleObjectProperty<BytesGeneratorOptions> =
            bind(BytesDataSettings::generatorOptionsProperty, autocommit = true)

        val generatorOptionsModel = BytesGeneratorOptionsModel()

        init {
            // Runs after generatorOptions is bound above, because Kotlin initializes properties in
            // textual order before this block.
            generatorOptionsModel.bindAsSubModelSelfCleaning(lifecycleObject, generatorOptions)
        }
    }

    /**
     * strategyOf is private here, used by both the Avro and Protobuf strategy bindings, and builds
     * a new strategy instance on every call.
     */
    companion object {
        // "record-name" and "topic-record-name" name their strategies; any other name, the
        // "topic-name" default included, is the topic name strategy.
        private fun strategyOf(name: String?): SubjectNameStrategy =
            when (name) {
                "record-name" -> RecordNameStrategy()
                "topic-record-name" -> TopicRecordNameStrategy()
                else -> TopicNameStrategy()
            }
    }
}
