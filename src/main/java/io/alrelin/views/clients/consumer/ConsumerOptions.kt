/*
 * Holds consumer settings as JavaFX observable properties that UI controls can bind to, and
 * converts them to and from JSON through tornadofx's JsonModel. Each constructor argument seeds
 * one property, and a delegated var next to it reads and writes that property's value. updateModel
 * overwrites every setting from a JSON object, and toJSON writes the same keys back, so the key
 * names and formats in the two methods must stay matched.
 */
package io.alrelin.views.clients.consumer

import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleListProperty
import javafx.beans.property.SimpleMapProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.ObservableList
import javafx.collections.ObservableMap
import javax.json.Json
import javax.json.JsonNumber
import javax.json.JsonObject
import javax.json.JsonString
import javax.json.JsonValue
import tornadofx.JsonBuilder
import tornadofx.JsonModel
import tornadofx.asObservable
import tornadofx.boolean
import tornadofx.getValue
import tornadofx.jsonArray
import tornadofx.jsonObject
import tornadofx.setValue
import tornadofx.string

/**
 * Every argument has a default, so a no-argument instance has no topics or partitions, string
 * serdes, Latest, Forever, no filter, an empty projection, both flags off and no aggregation.
 */
class ConsumerOptions(
    topics: ObservableList<String> = mutableListOf<String>().asObservable(),
    partitions: ObservableMap<String, List<Int>> = mutableMapOf<String, List<Int>>().asObservable(),
    keySerde: ConsumeSerdeType = ConsumeSerdeType.StringSerde,
    valueSerde: ConsumeSerdeType = ConsumeSerdeType.StringSerde,
    from: ConsumeFrom = Latest,
    to: ConsumeWhile = ConsumeWhile.Forever,
    filter: ConsumeFilter = ConsumeFilter.None,
    valueJsonProjection: String = "",
    keepLastOccurrenceOnly: Boolean = false,
    showAvroRawTypes: Boolean = false,
    aggregationMode: AggregationMode = AggregationMode.None
) : JsonModel {

    val filterProperty = SimpleObjectProperty<ConsumeFilter>(filter)
    var filter by filterProperty

    val toProperty = SimpleObjectProperty<ConsumeWhile>(to)
    var to by toProperty

    val fromProperty = SimpleObjectProperty<ConsumeFrom>(from)
    var from by fromProperty

    val valueSerdeProperty = SimpleObjectProperty<ConsumeSerdeType>(valueSerde)
    var valueSerde by valueSerdeProperty

    val keySerdeProperty = SimpleObjectProperty<ConsumeSerdeType>(keySerde)
    var keySerde by keySerdeProperty

    /**
     * Values are lists of ints per string key; toJSON stores them as a JSON object of number
     * arrays.
     */
    val partitionsProperty = SimpleMapProperty<String, List<Int>>(partitions)
    var partitions by partitionsProperty

    val topicsProperty = SimpleListProperty<String>(topics)
    var topics by topicsProperty

    val valueJsonProjectionProperty = SimpleStringProperty(valueJsonProjection)
    var valueJsonProjection by valueJsonProjectionProperty

    val keepLastOccurrenceOnlyProperty = SimpleBooleanProperty(keepLastOccurrenceOnly)
    var keepLastOccurrenceOnly by keepLastOccurrenceOnlyProperty

    val aggregationModeProperty = SimpleObjectProperty<AggregationMode>(aggregationMode)
    var aggregationMode by aggregationModeProperty

    val showAvroRawTypesProperty = SimpleBooleanProperty(showAvroRawTypes)
    var showAvroRawTypes by showAvroRawTypesProperty

    override fun updateModel(json: JsonObject) {
        with(json) {
            // A missing "topics" key yields an empty list; every element must be a JSON string, or
            // the cast inside getValuesAs fails.
            topics = (jsonArray("topics")?.getValuesAs(JsonString::getString) ?: emptyList()).asObservable()
            // Each value must be an array of numbers, e.g. {"a":[0,2]} becomes "a" mapped to [0,
            // 2]; a missing key yields an empty map.
            partitions = (jsonObject("partitions")?.toMap() ?: emptyMap<String, JsonValue>()).mapValues {
                it.value.asJsonArray().map { (it as JsonNumber).intValue() }
            }.asObservable()

            // The second argument is the fallback handed to the parser; both serdes fall back to
            // StringSerde.
            keySerde = ConsumeSerdeType.getSerdeTypeJson(jsonObject("keySerdeConfig"), ConsumeSerdeType.StringSerde)
            valueSerde = ConsumeSerdeType.getSerdeTypeJson(jsonObject("valueSerdeConfig"), ConsumeSerdeType.StringSerde)
            // The explicit receiver makes the assignment target this class's property rather than
            // anything resolvable through the with(json) receiver.
            this@ConsumerOptions.from = ConsumeFrom.getConsumeFromJson(jsonObject("from"), Latest)
            this@ConsumerOptions.to = ConsumeWhile.getConsumeWhileJson(jsonObject("to"), ConsumeWhile.Forever)
            filter = ConsumeFilter.getConsumeFilterJson(jsonObject("filter"), ConsumeFilter.None)
            // Absent keys reset to "" or false rather than keeping earlier values, so loading
            // fully replaces the previous state.
            valueJsonProjection = string("valueJsonProjection") ?: ""
            keepLastOccurrenceOnly = boolean("keepLastOccurrenceOnly") ?: false
            showAvroRawTypes = boolean("showAvroRawTypes") ?: false

            // Only "topKeys" selects TopKeys; "none", a missing key or any other text gives None.
            aggregationMode = when (string("aggregationMode")) {
                "none"     -> AggregationMode.None
                "topKeys"  -> AggregationMode.TopKeys
                else       -> AggregationMode.None
            }
        }
    }

    override fun toJSON(json: JsonBuilder) {
        with(json) {
            add("topics", topics)
            // Rebuilds the nested form that updateModel reads, e.g. "a" mapped to [0, 2] is
            // written as {"a":[0,2]}.
            add("partitions", Json.createObjectBuilder().apply {
                partitions.forEach {
                    add(it.key, Json.createArrayBuilder().apply {
                        it.value.forEach { add(it) }
                    })
                }
            })
            add("keySerdeConfig", keySerde)
            add("valueSerdeConfig", valueSerde)
            add("from", from)
            add("to", to)
            add("filter", filter)
            add("valueJsonProjection", valueJsonProjection)
            add("keepLastOccurrenceOnly", keepLastOccurrenceOnly)
            add("showAvroRawTypes", showAvroRawTypes)
            // This when has no else branch, so it must cover every AggregationMode; a new mode
            // also needs a string here and a matching case in updateModel.
            add("aggregationMode", when (aggregationMode) {
                AggregationMode.None     -> "none"
                AggregationMode.TopKeys  -> "topKeys"
            })
        }
    }

}
