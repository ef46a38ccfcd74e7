package io.alrelin.views.clients

import io.alrelin.HashUtils
import io.alrelin.interop.toNullable
import io.alrelin.interop.toOption
import io.alrelin.nonNullObjectBinding
import io.alrelin.producer.kafka.ProduceDataSettings as ScalaProduceDataSettings
import io.alrelin.producer.kafka.ProduceDataSettings.AvroProducerSettings
import io.confluent.kafka.serializers.subject.RecordNameStrategy
import io.confluent.kafka.serializers.subject.TopicNameStrategy
import io.confluent.kafka.serializers.subject.TopicRecordNameStrategy
import io.confluent.kafka.serializers.subject.strategy.SubjectNameStrategy
import javafx.beans.binding.Binding
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleMapProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.ItemViewModel
import tornadofx.asObservable
import tornadofx.getValue
import tornadofx.setValue

/**
 * The type is the serde discriminant that identifies the subclass; generation state lives in a
 * property so views can bind to it.
 */
sealed class ProduceDataSettings(val type: Int, val generationEnabledProperty: SimpleBooleanProperty) {

    abstract fun asScala(): ScalaProduceDataSettings

    abstract fun anonymize(): ProduceDataSettings

    class VoidDataSettingsModel : ItemViewModel<VoidDataSettings>()

    class AvroDataSettings(
        key: Boolean,
        strategy: String? = null,
        generationEnabled: Boolean = false,
        fixed: String? = null,
        schema: String? = null,
        subject: String? = null,
        serializerConfigs: Map<String, Any?> = emptyMap()
    ) : ProduceDataSettings(ProduceSerdeType.AvroSR.discriminant, SimpleBooleanProperty(generationEnabled)) {

        val strategyProperty = SimpleStringProperty(strategy ?: "topic-name")
        var strategy by strategyProperty

        // Maps the strategy name to its subject name strategy
        val avroStrategyClass: Binding<SubjectNameStrategy> = strategyProperty.nonNullObjectBinding {
            // Any name other than the two listed, including the "topic-name" default, maps to the
            // topic name strategy.
            when (it) {
                "record-name" -> RecordNameStrategy()
                "topic-record-name" -> TopicRecordNameStrategy()
                else -> TopicNameStrategy()
            }
        }

        val subjectProperty = SimpleStringProperty(subject)
        var subject by subjectProperty

        /**
         * Defaults to "" rather than null so the bound text field always has a value.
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
         * An empty fixed value is sent as no value, so the UI's "" default never reaches the
         * producer as a fixed payload. Schema and serializer configs are not carried over.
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
         * Returns a copy with fixed, schema and subject replaced by their SHA-256 hashes; key,
         * strategy, generation flag and serializer configs stay as they are. Null fields stay
         * null.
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
            // Schema and serializer configs are absent from the source settings, so they start
            // null and empty; a missing strategy falls back to "topic-name".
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
     * Each property is bound through the current item, so edits commit to that item's properties.
     * Strategy and subject are not bound here.
     */
    class AvroDataSettingsModel : ItemViewModel<AvroDataSettings>() {
        val generationEnabled: SimpleBooleanProperty = bind { item?.generationEnabledProperty }
        val fixed: SimpleStringProperty = bind { item?.fixedProperty }
        val key: SimpleBooleanProperty = bind { item?.keyProperty }
        val schema: SimpleStringProperty = bind { item?.schemaProperty }
        val serializerConfigs: SimpleMapProperty<String, Any?> = bind { item?.serializerConfigsProperty }
    }

}
