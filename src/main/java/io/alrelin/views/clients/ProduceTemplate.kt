/*
 * Holds one editable producer template as JavaFX properties and converts it to and from JSON. Each
 * constructor argument seeds a property that the UI can bind to, and a var of the same name reads
 * and writes that property. updateModel first upgrades unversioned JSON through
 * ProduceTemplateJsonMigration, then assigns every field, falling back to the constructor's
 * defaults for missing keys except headers. toJSON writes the fields back tagged as version 1.
 * Templates sort by name, and makeCopy builds a separate template from the current values.
 */
package io.alrelin.views.clients

import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.collections.ObservableList
import javax.json.Json
import javax.json.JsonObject
import javax.json.JsonString
import tornadofx.JsonBuilder
import tornadofx.JsonModel
import tornadofx.asObservable
import tornadofx.bool
import tornadofx.getValue
import tornadofx.int
import tornadofx.jsonModel
import tornadofx.jsonObject
import tornadofx.setValue
import tornadofx.string

const val ALL_PARTITIONS = -1
const val ALL_ACKS = "-1"

private const val DEFAULT_ACKS = ALL_ACKS
private const val DEFAULT_COMPRESSION = "none"

/**
 * Default headers for a new template, a single app.name entry; updateModel does not fall back to
 * this list and yields no headers when the JSON has none.
 */
val DEFAULT_HEADERS = listOf(KV("app.name", "Alrelin"))
private const val LATEST_JSON_VERSION: Int = 1

class ProduceTemplate(
    name: String? = null,
    topic: String? = null,
    keyOptions: ProduceDataOptions = ProduceDataOptions(),
    valueOptions: ProduceDataOptions = ProduceDataOptions(),
    headers: ObservableList<KV> = DEFAULT_HEADERS.asObservable(),
    partition: Int = -1,
    compression: String = "none",
    acks: String = "-1",
    idempotence: Boolean = false,
    bulk: Int = 1,
    mode: ProduceMode = ProduceMode.MANUAL,
    timeout: Int = 0,
    maxMessageCount: Int = 0,
    interval: Int = 1000,
    jitter: Int = 0
) : JsonModel, Comparable<ProduceTemplate> {

    /**
     * Each field pairs a public property, for binding, with a var delegated to it through the
     * tornadofx getValue and setValue operators, so assigning the var updates any bound control.
     */
    val partitionProperty = SimpleIntegerProperty(partition)
    var partition by partitionProperty

    val headersProperty = SimpleObjectProperty<ObservableList<KV>>(headers)
    var headers: ObservableList<KV> by headersProperty

    val valueOptionsProperty = SimpleObjectProperty<ProduceDataOptions>(valueOptions)
    var valueOptions: ProduceDataOptions by valueOptionsProperty

    val keyOptionsProperty = SimpleObjectProperty<ProduceDataOptions>(keyOptions)
    var keyOptions: ProduceDataOptions by keyOptionsProperty

    val topicProperty = SimpleStringProperty(topic)
    var topic: String? by topicProperty

    val nameProperty = SimpleStringProperty(name)
    var name: String? by nameProperty

    val compressionProperty = SimpleStringProperty(compression)
    var compression: String by compressionProperty

    val acksProperty = SimpleStringProperty(acks)
    var acks: String by acksProperty

    val idempotenceProperty = SimpleBooleanProperty(idempotence)
    var idempotence by idempotenceProperty

    val bulkProperty = SimpleIntegerProperty(bulk)
    var bulk by bulkProperty

    val modeProperty = SimpleObjectProperty<ProduceMode>(mode)
    var mode: ProduceMode by modeProperty

    val timeoutProperty = SimpleIntegerProperty(timeout)
    var timeout by timeoutProperty

    val maxMessageCountProperty = SimpleIntegerProperty(maxMessageCount)
    var maxMessageCount by maxMessageCountProperty

    val intervalProperty = SimpleIntegerProperty(interval)
    var interval by intervalProperty

    val jitterProperty = SimpleIntegerProperty(jitter)
    var jitter by jitterProperty

    /**
     * compareValues puts a template with a null name before any template with a non-null name.
     */
    override fun compareTo(other: ProduceTemplate) = compareValues(name, other.name)

    /**
     * Overwrites all fifteen properties from the JSON. Each missing key takes the same default as
     * the constructor, for example partition -1 and interval 1000, except headers, which become an
     * empty list.
     */
    override fun updateModel(json: JsonObject) {
        // templates without a version are treated as version 0, so we migrate them then load them
        val propertiesVersion = json.int("v") ?: 0
        // A missing or zero v goes through migration; any other version, including values above 1,
        // is read as it stands.
        val latestJson = if (propertiesVersion == 0) ProduceTemplateJsonMigration.v0_to_v1(json) else json

        name = latestJson.string("name")
        topic = latestJson.string("topic")
        keyOptions = latestJson.jsonModel<ProduceDataOptions>("key.options") ?: ProduceDataOptions()
        valueOptions = latestJson.jsonModel<ProduceDataOptions>("value.options") ?: ProduceDataOptions()
        // Headers are stored as a JSON object of name to string. Each value is cast to JsonString,
        // so a header whose value is a number or an object throws ClassCastException.
        headers = (latestJson.jsonObject("headers")?.toMap()?.map { KV(key = it.key, value = (it.value as JsonString).string) } ?: emptyList()).asObservable()
        partition = latestJson.int("partition") ?: -1
        compression = latestJson.string("compression") ?: "none"
        acks = latestJson.string("acks") ?: "-1"
        idempotence = latestJson.bool("idempotence") ?: false
        bulk = latestJson.int("bulk") ?: 1
        // ProduceMode.valueOf throws IllegalArgumentException when the stored name matches no enum
        // constant; only a missing mode gives MANUAL.
        mode = latestJson.string("mode")?.let { ProduceMode.valueOf(it) } ?: ProduceMode.MANUAL
        timeout = latestJson.int("timeout") ?: 0
        maxMessageCount = latestJson.int("maxMessageCount") ?: 0
        interval = latestJson.int("interval") ?: 1000
        jitter = latestJson.int("jitter") ?: 0
    }

    /**
     * Writing version 1 makes updateModel skip migration on reload; the keys written here must
     * match the keys read there.
     */
    override fun toJSON(json: JsonBuilder) {
        json.add("v", 1)
        json.add("name", name)
        json.add("topic", topicProperty.value)
        json.add("key.options", keyOptions)
        json.add("value.options", valueOptions)
        // Headers go out as one JSON object. JsonObjectBuilder replaces an earlier mapping with
        // the same name, so two headers both named app.name are saved as one, and the last one
        // wins.
        json.add("headers", Json.createObjectBuilder().let { builder -> headers.forEach { builder.add(it.key, it.value) }; builder })
        json.add("partition", partition)
        json.add("compression", compression)
        json.add("acks", acks)
        json.add("idempotence", idempotence)
        json.add("bulk", bulk)
        json.add("mode", mode.name)
        json.add("timeout", timeout)
        json.add("maxMessageCount", maxMessageCount)
        json.add("interval", interval)
        json.add("jitter", jitter)
    }

    /**
     * Appends " (copy)" to the name unless withSuffix is false, so "Orders" becomes "Orders
     * (copy)". Key and value options go through clone, and the headers are put into a new list, so
     * adding or removing headers on the copy leaves this template's list unchanged.
     */
    fun makeCopy(withSuffix: Boolean = true) = ProduceTemplate(name + if (withSuffix) " (copy)" else "", topic, keyOptions.clone(), valueOptions.clone(), headers.toMutableList().asObservable(), partition, compression, acks, idempotence, bulk, mode, timeout, maxMessageCount, interval, jitter)
}
