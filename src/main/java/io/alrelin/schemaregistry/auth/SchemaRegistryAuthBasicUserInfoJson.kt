/*
 * Holds a basic user-info credential in two observable JavaFX string properties, so a UI binding
 * and JSON loading can both edit it. updateModel reads the username and password from a JSON
 * object. toJSON writes the type label, then both fields. raw copies the current values into an
 * immutable SchemaRegistryAuthBasicUserInfo. With the default constructor argument, both fields
 * start empty.
 */
package io.alrelin.schemaregistry.auth

import javafx.beans.property.SimpleStringProperty
import javax.json.JsonObject
import tornadofx.JsonBuilder
import tornadofx.getValue
import tornadofx.setValue
import tornadofx.string

/**
 * [SchemaRegistryAuthBasicUserInfo] JSON serializable model.
 */
class SchemaRegistryAuthBasicUserInfoJson(
    original: SchemaRegistryAuthBasicUserInfo = SchemaRegistryAuthBasicUserInfo("", ""),
) : SchemaRegistryAuthJson<SchemaRegistryAuthBasicUserInfo> {
    /**
     * Value for [SchemaRegistryAuthJson.type] field.
     */
    override val type: SchemaRegistryAuthJsonType = Companion.type

    val usernameProperty = SimpleStringProperty(original.username)
    var username by usernameProperty

    val passwordProperty = SimpleStringProperty(original.password)
    var password by passwordProperty

    override fun updateModel(json: JsonObject) {
        // A missing username or password key is stored as an empty string.
        username = json.string("username").orEmpty()
        password = json.string("password").orEmpty()
    }

    override fun toJSON(json: JsonBuilder) {
        json.add("type", type.label)
        json.add("username", username)
        json.add("password", password)
    }

    override fun raw(): SchemaRegistryAuthBasicUserInfo = SchemaRegistryAuthBasicUserInfo(
        username = username,
        password = password,
    )

    companion object {
        /**
         * Value for [SchemaRegistryAuthJson.type] field.
         */
        val type = SchemaRegistryAuthJsonType.BASIC_USERINFO
    }
}
