package io.alrelin.tornadofx

import java.io.StringWriter

import javax.json.Json
import javax.json.JsonObject

import tornadofx.JsonModel
import tornadofx.loadJsonObject

/**
 * A specialized version of [JsonModel] which only overrides the parts that directly involve the conversion to/from
 * JSON String.
 */
interface JsonModelByString : JsonModel {
    fun updateModelFromString(jsonString: String)
    fun toJsonString(): String

    /**
     * Turns the JsonObject back into text so that implementations only have to parse strings. The
     * empty config map gives the default writer with no pretty printing.
     */
    override fun updateModel(json: JsonObject) {
        val stringWriter = StringWriter()
        val writerFactory = Json.createWriterFactory(mapOf<String, Any>())
        // use closes the writer so all output is flushed before the buffer is read.
        writerFactory.createWriter(stringWriter).use { writer -> writer.write(json) }
        updateModelFromString(stringWriter.toString())
    }

    /**
     * Parses the string the implementation produces; text that is not a JSON object fails here.
     */
    override fun toJSON(): JsonObject = loadJsonObject(toJsonString())
}
