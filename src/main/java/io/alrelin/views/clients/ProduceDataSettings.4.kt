package io.alrelin.views.clients

import io.alrelin.HashUtils
import io.alrelin.interop.toNullable
import io.alrelin.interop.toOption
import io.alrelin.nonNullObjectBinding
import io.alrelin.producer.kafka.ProduceDataSettings.ProtobufProducerSettings
import io.confluent.kafka.serializers.subject.strategy.SubjectNameStrategy
import javafx.beans.binding.Binding
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleMapProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.ItemViewModel
import tornadofx.getValue
import tornadofx.setValue

sealed class ProduceDataSettings(
        val serdeType: String,
        val generationEnabledProperty: SimpleBooleanProperty
)  {
    /**
     * Reads and writes go through generationEnabledProperty, so UI bindings see every change.
     */
    val generationEnabled: Boolean by generationEnabledProperty

    abstract fun asScala(): Any

    abstract fun anonymize(): ProduceDataSettings

    /**
     * Seeds the model with an empty value-side item (key = false) so bindings have a backing
     * object before any item is assigned.
     */
    class ProtobufDataSettingsModel: ItemViewModel<ProtobufDataSettings>(
            ProtobufDataSettings(
                    false,
                    null,
                    false,
                    null,
                    null,
                    null
            )
    ) {
        private val generationEnabled = bind(ProtobufDataSettings::generationEnabledProperty)
        private val fixed = bind(ProtobufDataSettings::fixedProperty)
        private val key = bind(ProtobufDataSettings::keyProperty)
        private val schema = bind(ProtobufDataSettings::schemaProperty)
    }

    class ProtobufDataSettings(
            key: Boolean,
            strategy: String? = null,
            generationEnabled: Boolean = false,
            fixed: String? = null,
            schema: String? = null,
            subject: String? = null
    ): ProduceDataSettings(ProduceSerdeType.ProtobufSR.discriminant, SimpleBooleanProperty(generationEnabled)) {
        /**
         * A null strategy is stored as "topic-name", so the strategy getter never returns null for
         * a newly built instance.
         */
        val strategyProperty = SimpleStringProperty(strategy ?: "topic-name")
        var strategy by strategyProperty

        // Resolves the selected strategy name to a subject name strategy instance
        val protobufStrategyClass: Binding<SubjectNameStrategy> = strategyProperty.nonNullObjectBinding { property ->
            property?.let { value ->
                ProtobufSubjectNameStrategies.find { it.value == value }?.clazz?.getDeclaredConstructor()?.newInstance() ?: TopicSubjectNameStrategy()
            } ?: TopicSubjectNameStrategy()
        }

        val subjectProperty = SimpleStringProperty(subject)
        var subject by subjectProperty

        /**
         * Starts as "" rather than null, so the text field bound to it is always given a string.
         */
        val fixedProperty = SimpleStringProperty(fixed ?: "")
        var fixed by fixedProperty

        val keyProperty = SimpleBooleanProperty(key)
        var key by keyProperty

        val schemaProperty = SimpleStringProperty(schema)
        var schema by schemaProperty

        /**
         * An empty fixed value becomes None, so the blank "" default from fixedProperty never
         * reaches the producer as a fixed payload. Schema is not passed on.
         */
        override fun asScala(): ProtobufProducerSettings = ProtobufProducerSettings(
                generationEnabled,
                (if (fixed.isNullOrEmpty()) null else fixed).toOption(),
                key,
                subject.toOption(),
                strategy.toOption()
        )

        /**
         * Keeps key, strategy and the generation flag as they are, but passes fixed, schema and
         * subject through HashUtils.hash256, so null stays null rather than becoming a hash.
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
            // Schema has no counterpart in ProtobufProducerSettings, so it comes back null. A
            // missing strategy falls back to "topic-name" and a missing fixed value to "".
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
     * Unlike the Protobuf model, it starts with no item, so its bound properties have no backing
     * settings until one is assigned.
     */
    class AvroDataSettingsModel: ItemViewModel<AvroDataSettings>() {
        val generationEnabled: SimpleBooleanProperty = bind(AvroDataSettings::generationEnabledProperty)
        val fixed: SimpleStringProperty = bind(AvroDataSettings::fixedProperty)
        val key: SimpleBooleanProperty = bind(AvroDataSettings::keyProperty)
        val schema: SimpleStringProperty = bind(AvroDataSettings::schemaProperty)
        val serializerConfigs: SimpleMapProperty<String, Any> = bind(AvroDataSettings::serializerConfigsProperty)
    }

}
