/*
 * Holds a static bearer token in an observable JavaFX string property, so it can be edited and
 * also read from and written to JSON. updateModel takes the token key, and toJSON writes the type
 * label and then the token. raw builds an immutable SchemaRegistryAuthBearerStatic from the
 * current value.
 */
package io.alrelin.schemaregistry.auth

import javafx.beans.property.SimpleStringProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.getValue
import tornadofx.setValue
import tornadofx.string

/**
 * [SchemaRegistryAuthBearerStatic] JSON serializable model.
 */
class SchemaRegistryAuthBearerStaticJson(
    original: SchemaRegistryAuthBearerStatic = SchemaRegistryAuthBearerStatic(""),
) : SchemaRegistryAuthJson<SchemaRegistryAuthBearerStatic> {
    /**
     * Value for [SchemaRegistryAuthJson.type] field.
     */
    override val type: SchemaRegistryAuthJsonType = Companion.type

    val tokenProperty = SimpleStringProperty(original.token)
    var token by tokenProperty

    override fun updateModel(json: JsonObject) {
        // An absent token key becomes an empty string.
        token = json.string("token").orEmpty()
    }

    override fun toJSON(json: JsonBuilder) {
        json.add("type", type.label)
        json.add("token", token)
    }

    override fun raw(): SchemaRegistryAuthBearerStatic = SchemaRegistryAuthBearerStatic(
        token = token,
    )

    companion object {
        /**
         * Value for [SchemaRegistryAuthJson.type] field.
         */
        val type = SchemaRegistryAuthJsonType.BEARER_STATIC
    }
}
