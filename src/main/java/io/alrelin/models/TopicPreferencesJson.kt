/*
 * Keeps a topic's naming, consume-start and deserialization settings as JavaFX properties that UI
 * controls can bind to, and reads and writes them as JSON through TornadoFX's JsonModel.
 * updateModel fills each property from one JSON key, and toJSON writes the same properties back
 * under the same keys. When a key is missing, name, the two serdes and the jq projection become
 * empty strings and the Confluent flag becomes false. The Avro, Glue and custom-deserializer
 * fields stay null.
 */
package io.alrelin.models

import io.alrelin.views.clients.consumer.ConsumeFrom
import io.alrelin.views.clients.consumer.Latest
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.JsonModel
import tornadofx.boolean
import tornadofx.jsonObject
import tornadofx.string
import tornadofx.getValue
import tornadofx.setValue

class TopicPreferencesJson : JsonModel {

    val keySerdeProperty = SimpleStringProperty()
    var keySerde by keySerdeProperty

    val valueSerdeProperty = SimpleStringProperty()
    var valueSerde by valueSerdeProperty

    val valueJqProjectionProperty = SimpleStringProperty()
    /**
     * Declared nullable, but updateModel stores an empty string rather than null when "value.jq"
     * is missing.
     */
    var valueJqProjection: String? by valueJqProjectionProperty

    val nameProperty = SimpleStringProperty()
    var name by nameProperty

    val fromProperty = SimpleObjectProperty<ConsumeFrom>()
    var from by fromProperty

    /**
     * Starts false, so a model that was never loaded reports no Confluent encoding.
     */
    val avroConfluentEncodingProperty = SimpleBooleanProperty(false)
    var avroConfluentEncoding by avroConfluentEncodingProperty

    val avroSchemaProperty = SimpleStringProperty()
    var avroSchema: String? by avroSchemaProperty

    val avroSchemaIdProperty = SimpleStringProperty()
    var avroSchemaId: String? by avroSchemaIdProperty

    val avroSubjectProperty = SimpleStringProperty()
    var avroSubject: String? by avroSubjectProperty

    val glueRegionProperty = SimpleStringProperty()
    var glueRegion: String? by glueRegionProperty

    val customDeserializerClassProperty = SimpleStringProperty()
    var customDeserializerClass: String? by customDeserializerClassProperty

    val customDeserializerPropertiesProperty = SimpleStringProperty()
    var customDeserializerProperties: String? by customDeserializerPropertiesProperty

    /**
     * Each key read here must match the key written in toJSON, or a saved setting is lost when it
     * is loaded again.
     */
    override fun updateModel(json: JsonObject) {
        with(json) {
            name = string("name") ?: ""
            keySerde = string("key.serde") ?: ""
            valueSerde = string("value.serde") ?: ""
            // A missing "value.jq" is stored as "", so a load followed by toJSON writes an empty
            // string instead of leaving the key out.
            valueJqProjection = string("value.jq") ?: ""
            // jsonObject("from") can be null when the key is absent, and Latest is passed to
            // ConsumeFrom for that case.
            from = ConsumeFrom.getConsumeFromJson(jsonObject("from"), Latest)
            avroConfluentEncoding = boolean("confluent.encoding") ?: false
            // These fields get no default, so a missing key leaves the property null.
            avroSchema = string("avro.schema")
            avroSchemaId = string("avro.schemaId")
            avroSubject = string("avro.subject")
            glueRegion = string("glue.region")
            customDeserializerClass = string("custom.deserializer.class")
            customDeserializerProperties = string("custom.deserializer.properties")
        }
    }

    override fun toJSON(json: JsonBuilder) {
        with(json) {
            add("name", name)
            add("key.serde", keySerde)
            add("value.serde", valueSerde)
            add("value.jq", valueJqProjection)
            add("from", from)
            add("confluent.encoding", avroConfluentEncoding)
            add("avro.schema", avroSchema)
            add("avro.schemaId", avroSchemaId)
            add("avro.subject", avroSubject)
            add("glue.region", glueRegion)
            add("custom.deserializer.class", customDeserializerClass)
            add("custom.deserializer.properties", customDeserializerProperties)
        }
    }
}
