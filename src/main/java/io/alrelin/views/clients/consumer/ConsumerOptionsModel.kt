/*
 * Wraps a ConsumerOptions item in a TornadoFX view model whose properties write straight through
 * to the item. From the key and value deserializer selections it derives boolean flags and
 * ConsumeSerdeTypeModel objects. Each deserializer model is rebuilt by serdeTypeToModel whenever
 * its type or the Avro raw-types toggle changes, and that mapping reads the cluster's schema
 * registry configuration and the plugin resources passed to the constructor. The listeners are
 * registered in init, after every property exists, so the two serde models start from the values
 * computed during construction.
 */
package io.alrelin.views.clients.consumer

import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.plugins.PluginsResourcesKotlin
import javafx.beans.binding.BooleanBinding
import javafx.beans.property.Property
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleMapProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.ItemViewModel
import tornadofx.booleanBinding
import tornadofx.onChange

class ConsumerOptionsModel(
    private val clusterConfigurationJson: ClusterConfigurationJson,
    private val pluginsResourcesKotlin: PluginsResourcesKotlin,
    initial: ConsumerOptions? = null
) :
    ItemViewModel<ConsumerOptions>(initial) {

    /**
     * With autocommit set, each edit made through these properties is committed to the wrapped
     * ConsumerOptions immediately instead of waiting for an explicit commit.
     */
    val filter: SimpleObjectProperty<ConsumeFilter> = bind(ConsumerOptions::filterProperty, autocommit = true)
    val from: SimpleObjectProperty<ConsumeFrom> = bind(ConsumerOptions::fromProperty, autocommit = true)
    val valueSerdeType: SimpleObjectProperty<ConsumeSerdeType> = bind(ConsumerOptions::valueSerdeProperty, autocommit = true)
    val keySerdeType: SimpleObjectProperty<ConsumeSerdeType> = bind(ConsumerOptions::keySerdeProperty, autocommit = true)
    /**
     * Bound through a lambda rather than a property reference; the lambda yields null while no
     * item is set.
     */
    val to: SimpleObjectProperty<ConsumeWhile> = bind(autocommit = true) { itemProperty.value?.let(ConsumerOptions::toProperty) }
    val valueJsonProjection: SimpleStringProperty = bind(ConsumerOptions::valueJsonProjectionProperty, autocommit = true)
    val partitions: SimpleMapProperty<String, List<Int>> = bind(ConsumerOptions::partitionsProperty, autocommit = true)
    val topics: SimpleListProperty<String> = bind(ConsumerOptions::topicsProperty, autocommit = true)
    val keepLastOccurrenceOnly: Property<Boolean> = bind(ConsumerOptions::keepLastOccurrenceOnlyProperty, autocommit = true)
    val aggregationMode: SimpleObjectProperty<AggregationMode> = bind(ConsumerOptions::aggregationModeProperty, autocommit = true)

    val showAvroRawTypes: Property<Boolean> = bind(ConsumerOptions::showAvroRawTypesProperty, autocommit = true)

    /**
     * Seeded from the constructor argument rather than from showAvroRawTypes, so with no initial
     * options raw types start off; later changes arrive through the listeners in init.
     */
    val valueSerde = SimpleObjectProperty<ConsumeSerdeTypeModel>(
        serdeTypeToModel(value = valueSerdeType.value, showAvroRawTypes = initial?.showAvroRawTypes ?: false)
    )
    val keySerde = SimpleObjectProperty<ConsumeSerdeTypeModel>(
        serdeTypeToModel(value = keySerdeType.value, showAvroRawTypes = initial?.showAvroRawTypes ?: false)
    )

    // flags derived from the selected deserializers; a null selection is never JSON, Avro or bytes
    val keyIsJson: BooleanBinding = keySerdeType.booleanBinding(op = KeyIsJson)
    /**
     * The value flags reuse the same predicates as the key flags, applied to the value
     * deserializer type instead.
     */
    val valueIsJson: BooleanBinding = valueSerdeType.booleanBinding(op = KeyIsJson)
    val keyIsAvro: BooleanBinding = keySerdeType.booleanBinding(op = KeyIsAvro)
    val valueIsAvro: BooleanBinding = valueSerdeType.booleanBinding(op = KeyIsAvro)
    val keyIsBytes: BooleanBinding = keySerdeType.booleanBinding(op = KeyIsBytes)
    val valueIsBytes: BooleanBinding = valueSerdeType.booleanBinding(op = KeyIsBytes)

    init {
        valueSerdeType.onChange {
            valueSerde.set(
                serdeTypeToModel(value = it, showAvroRawTypes = showAvroRawTypes.value)
            )
        }
        keySerdeType.onChange {
            keySerde.set(
                serdeTypeToModel(value = it, showAvroRawTypes = showAvroRawTypes.value)
            )
        }
        // The raw-types flag is passed into the Avro-based models of both key and value, so both
        // are rebuilt from their current types.
        showAvroRawTypes.onChange {
            valueSerde.set(
                serdeTypeToModel(value = valueSerdeType.value, showAvroRawTypes = showAvroRawTypes.value)
            )
            keySerde.set(
                serdeTypeToModel(value = keySerdeType.value, showAvroRawTypes = showAvroRawTypes.value)
            )
        }
    }

    fun from(): ConsumeFrom = from.value
    fun to(): ConsumeWhile = to.value
    fun filter(): ConsumeFilter = filter.value
    /**
     * True only for a projection of at least one character; null and the empty string both count
     * as no projection.
     */
    fun hasJqProjection() = !valueJsonProjection.value.isNullOrEmpty()

    // Schema-registry based types fall back to StringSerde when no registry is configured
    private fun serdeTypeToModel(value: ConsumeSerdeType?, showAvroRawTypes: Boolean): ConsumeSerdeTypeModel {
        val sr = clusterConfigurationJson.schemaRegistry

        // Branches are tested top to bottom: singleton types are matched by equality, while
        // parameterized ones use is-checks and hand the selected value to the model. For example,
        // AvroSR with no configured registry yields StringSerde, and so do null and any type not
        // listed here.
        return when {
            value == ConsumeSerdeType.None -> ConsumeSerdeTypeModel.None
            value == ConsumeSerdeType.Auto -> ConsumeSerdeTypeModel.Auto
            value == ConsumeSerdeType.Bytes -> ConsumeSerdeTypeModel.Bytes
            value == ConsumeSerdeType.Json -> ConsumeSerdeTypeModel.Json
            value == ConsumeSerdeType.StringSerde -> ConsumeSerdeTypeModel.StringSerde
            value == ConsumeSerdeType.LongSerde -> ConsumeSerdeTypeModel.LongSerde
            value == ConsumeSerdeType.FloatSerde -> ConsumeSerdeTypeModel.FloatSerde
            value == ConsumeSerdeType.DoubleSerde -> ConsumeSerdeTypeModel.DoubleSerde
            value == ConsumeSerdeType.AvroSR -> if (sr.configured()) ConsumeSerdeTypeModel.AvroSR(sr.raw(), showAvroRawTypes) else ConsumeSerdeTypeModel.StringSerde
            value == ConsumeSerdeType.ProtoSR -> if (sr.configured()) ConsumeSerdeTypeModel.ProtoSR(sr.raw()) else ConsumeSerdeTypeModel.StringSerde
            value == ConsumeSerdeType.JsonSR -> if (sr.configured()) ConsumeSerdeTypeModel.JsonSR(sr.raw()) else ConsumeSerdeTypeModel.StringSerde
            // Subject and schema-id lookups need the registry, whereas AvroFromSchema,
            // AvroEmbedded, ProtobufFromSchema and AWSGlueSR below are built without consulting
            // it.
            value is ConsumeSerdeType.AvroFromSubject -> if (sr.configured()) ConsumeSerdeTypeModel.AvroFromSubject(sr.raw(), value, showAvroRawTypes) else ConsumeSerdeTypeModel.StringSerde
            value is ConsumeSerdeType.AvroFromSchemaId -> if (sr.configured()) ConsumeSerdeTypeModel.AvroFromSchemaId(sr.raw(), value, showAvroRawTypes) else ConsumeSerdeTypeModel.StringSerde
            value is ConsumeSerdeType.AvroFromSchema -> ConsumeSerdeTypeModel.AvroFromSchema(value, showAvroRawTypes)
            value == ConsumeSerdeType.AvroEmbedded -> ConsumeSerdeTypeModel.AvroEmbedded(showAvroRawTypes)
            value is ConsumeSerdeType.ProtobufFromSchema -> ConsumeSerdeTypeModel.ProtobufFromSchema(value)
            value is ConsumeSerdeType.AWSGlueSR -> ConsumeSerdeTypeModel.AWSGlueSR(value, showAvroRawTypes)
            value == ConsumeSerdeType.ConsumerOffsetsKey -> ConsumeSerdeTypeModel.ConsumerOffsetsKey
            value == ConsumeSerdeType.ConsumerOffsetsValue -> ConsumeSerdeTypeModel.ConsumerOffsetsValue
            value == ConsumeSerdeType.TransactionStateKey -> ConsumeSerdeTypeModel.TransactionStateKey
            value == ConsumeSerdeType.TransactionStateValue -> ConsumeSerdeTypeModel.TransactionStateValue
            // Custom deserializers receive the plugin resources given to the constructor.
            value is ConsumeSerdeType.CustomSerde -> ConsumeSerdeTypeModel.CustomSerde(pluginsResourcesKotlin, value)
            else -> ConsumeSerdeTypeModel.StringSerde
        }
    }
}
