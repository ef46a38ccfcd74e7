/*
 * Holds an editable, property-backed copy of a SchemaRegistryConfig for TornadoFX forms and
 * converts it to and from JSON. The constructor seeds each property from the original config,
 * mapping its auth variant to the matching JSON auth model. updateModel refills the properties
 * from a JSON object, toJSON writes them out, and raw() builds an immutable SchemaRegistryConfig
 * again. Equality and hashing delegate to rawEquals and rawHashCode.
 */
package io.alrelin.schemaregistry

import io.alrelin.schemaregistry.auth.SchemaRegistryAuth
import io.alrelin.schemaregistry.auth.SchemaRegistryAuthBasicUserInfo
import io.alrelin.schemaregistry.auth.SchemaRegistryAuthBasicUserInfoJson
import io.alrelin.schemaregistry.auth.SchemaRegistryAuthBearerStatic
import io.alrelin.schemaregistry.auth.SchemaRegistryAuthBearerStaticJson
import io.alrelin.schemaregistry.auth.SchemaRegistryAuthJson
import io.alrelin.schemaregistry.auth.SchemaRegistryAuthJsonType
import io.alrelin.schemaregistry.auth.SchemaRegistryNoAuth
import io.alrelin.schemaregistry.auth.SchemaRegistryNoAuthJson
import io.alrelin.tornadofx.JsonModelWithOriginal
import javafx.beans.property.BooleanProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import tornadofx.JsonBuilder
import tornadofx.JsonModel
import tornadofx.boolean
import tornadofx.booleanProperty
import tornadofx.getValue
import tornadofx.jsonObject
import tornadofx.setValue
import tornadofx.string
import tornadofx.toModel
import javax.json.JsonObject

/**
 * Schema Registry JSON model.
 *
 * @property additionalProperties Additional properties to supply to the client.
 */
class SchemaRegistryConfigJson(original: SchemaRegistryConfig = SchemaRegistryConfig()) : JsonModelWithOriginal<SchemaRegistryConfig> {

    val urlProperty = SimpleStringProperty(original.url)
    var url by urlProperty

    /**
     * Picks the JSON auth wrapper by the original's auth type; the no-auth case is matched by
     * equality, the two others by type check.
     */
    val authProperty = SimpleObjectProperty<SchemaRegistryAuthJson<out SchemaRegistryAuth>>(when (val auth = original.auth) {
        SchemaRegistryNoAuth -> SchemaRegistryNoAuthJson()
        is SchemaRegistryAuthBasicUserInfo -> SchemaRegistryAuthBasicUserInfoJson(auth)
        is SchemaRegistryAuthBearerStatic -> SchemaRegistryAuthBearerStaticJson(auth)
    })
    var auth by authProperty

    val additionalPropertiesProperty = SimpleStringProperty(original.additionalProperties)
    var additionalProperties by additionalPropertiesProperty

    val isManagedProperty: BooleanProperty = booleanProperty(false)
    var isManaged by isManagedProperty

    override fun updateModel(json: JsonObject) {
        with (json) {
            // The non-null assertion makes a JSON object without an "auth" entry throw here,
            // before url or any other property is changed.
            val jsonAuth = jsonObject("auth")!!
            val jsonAuthType = jsonAuth.string("type")

            url = string("url")

            // The auth "type" label selects the JSON model; an unknown or missing label falls back
            // to no authentication.
            auth = when (jsonAuthType) {
                SchemaRegistryAuthJsonType.NONE.label -> jsonAuth.toModel<SchemaRegistryNoAuthJson>()
                SchemaRegistryAuthJsonType.BASIC_USERINFO.label -> jsonAuth.toModel<SchemaRegistryAuthBasicUserInfoJson>()
                SchemaRegistryAuthJsonType.BEARER_STATIC.label -> jsonAuth.toModel<SchemaRegistryAuthBearerStaticJson>()
                else -> jsonAuth.toModel<SchemaRegistryNoAuthJson>()
            }

            additionalProperties = string("additionalProperties")
            // A missing "isManaged" key reads as false.
            isManaged = boolean("isManaged") ?: false
        }
    }

    override fun toJSON(json: JsonBuilder) = with(json) {
        add("isManaged", isManaged)
        add("auth", auth as JsonModel)
        // For a managed registry, url and additionalProperties are left out of the JSON, so
        // reading that JSON back in updateModel takes both from absent keys.
        if (!isManaged) {
            add("url", url)
            add("additionalProperties", additionalProperties)
        }
    }

    /** State indicating whether or not the Schema Registry is configured. */
    fun configured() = !url.isNullOrEmpty()

    /**
     * auth.raw() turns the JSON auth model back into its plain SchemaRegistryAuth value.
     */
    override fun raw() = SchemaRegistryConfig(
        url = url,
        auth = auth.raw(),
        additionalProperties = additionalProperties
    )

    override fun equals(other: Any?) = rawEquals(other)

    override fun hashCode() = rawHashCode()
}
