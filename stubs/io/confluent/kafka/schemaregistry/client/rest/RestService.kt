// Stands in for Confluent's schema-registry RestService (io.confluent.kafka.schemaregistry.client.rest), which Maven Central does not serve: an HTTP client of a schema registry's REST API.
package io.confluent.kafka.schemaregistry.client.rest

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import io.confluent.kafka.schemaregistry.client.rest.entities.Mode
import io.confluent.kafka.schemaregistry.client.rest.entities.Schema
import io.confluent.kafka.schemaregistry.client.rest.entities.SchemaReference
import io.confluent.kafka.schemaregistry.client.rest.entities.ServerClusterId
import io.confluent.kafka.schemaregistry.client.rest.exceptions.RestClientException
import java.io.FileInputStream
import java.io.IOException
import java.net.URI
import java.net.URLEncoder
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.security.KeyStore
import java.time.Duration
import java.util.Base64
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/**
 * Talks to a schema registry over HTTP (JSON bodies, content type
 * `application/vnd.schemaregistry.v1+json`). [baseUrls] may hold several URLs separated by commas:
 * a request that cannot reach one goes to the next.
 *
 * [configure] takes the client attributes of the program's registry config: basic auth
 * (`basic.auth.credentials.source` USER_INFO or URL, `basic.auth.user.info` or
 * `schema.registry.basic.auth.user.info`), a static bearer token (`bearer.auth.credentials.source`
 * STATIC_TOKEN, `bearer.auth.token`) and TLS stores (`schema.registry.ssl.truststore.*`,
 * `schema.registry.ssl.keystore.*`).
 */
class RestService(baseUrls: String) {

    private val urls: List<String> = baseUrls.split(",").map { it.trim().trimEnd('/') }.filter { it.isNotEmpty() }
    private var authorization: String? = null
    private var sslContext: SSLContext? = null
    private val http: HttpClient by lazy {
        HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(10))
            .apply { sslContext?.let { sslContext(it) } }
            .build()
    }

    fun configure(configs: Map<String, *>) {
        fun value(key: String): String? = (configs[key] ?: configs["schema.registry.$key"])?.toString()?.takeIf { it.isNotEmpty() }

        // Only the USER_INFO and URL sources set basic auth here. SASL_INHERIT, which the public
        // RestService also accepts, leaves this stub sending no Authorization header.
        when (value("basic.auth.credentials.source")?.uppercase()) {
            "USER_INFO" -> value("basic.auth.user.info")?.let { authorization = basic(it) }
            "URL" -> urls.firstOrNull()?.let { URI(it).userInfo }?.let { authorization = basic(it) }
        }
        // Only a static token is read here. The other bearer sources the public client knows, such
        // as OAUTHBEARER or CUSTOM, set no Authorization header in this stub.
        if (value("bearer.auth.credentials.source")?.uppercase() == "STATIC_TOKEN") {
            value("bearer.auth.token")?.let { authorization = "Bearer $it" }
        }

        val trustStore = value("ssl.truststore.location")
        val keyStore = value("ssl.keystore.location")
        if (trustStore != null || keyStore != null) {
            val trustManagers = trustStore?.let {
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply {
                    init(loadStore(it, value("ssl.truststore.type"), value("ssl.truststore.password")))
                }.trustManagers
            }
            val keyManagers = keyStore?.let {
                val password = (value("ssl.key.password") ?: value("ssl.keystore.password"))?.toCharArray()
                KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply {
                    init(loadStore(it, value("ssl.keystore.type"), value("ssl.keystore.password")), password)
                }.keyManagers
            }
            sslContext = SSLContext.getInstance("TLS").apply { init(keyManagers, trustManagers, null) }
        }
    }

    private fun basic(userInfo: String) = "Basic " + Base64.getEncoder().encodeToString(userInfo.toByteArray(Charsets.UTF_8))

    private fun loadStore(location: String, type: String?, password: String?): KeyStore =
        KeyStore.getInstance(type ?: KeyStore.getDefaultType()).apply {
            FileInputStream(location).use { load(it, password?.toCharArray()) }
        }

    // --- subjects and versions

    fun getAllSubjects(deletedSubjects: Boolean): List<String> =
        request("GET", "/subjects" + flag("deleted", deletedSubjects)).map { it.asText() }

    fun getAllVersions(requestProperties: Map<String, String>, subject: String, lookupDeletedSchema: Boolean): List<Int> =
        request("GET", "/subjects/${enc(subject)}/versions" + flag("deleted", lookupDeletedSchema), requestProperties = requestProperties)
            .map { it.asInt() }

    fun getVersion(subject: String, version: Int, lookupDeletedSchema: Boolean): Schema =
        toSchema(request("GET", "/subjects/${enc(subject)}/versions/$version" + flag("deleted", lookupDeletedSchema)), subject)

    fun getLatestVersion(subject: String): Schema =
        toSchema(request("GET", "/subjects/${enc(subject)}/versions/latest"), subject)

    /** Registers the schema under the subject (or finds it there already) and gives its id. */
    fun registerSchema(schemaString: String, schemaType: String, references: List<SchemaReference>, subject: String): Int =
        request("POST", "/subjects/${enc(subject)}/versions", schemaBody(schemaString, schemaType, references)).path("id").asInt()

    /** The version of the subject that holds this schema; fails with error 40403 if none does. */
    fun lookUpSubjectVersion(schemaString: String, schemaType: String, references: List<SchemaReference>, subject: String, lookupDeletedSchema: Boolean): Schema =
        toSchema(request("POST", "/subjects/${enc(subject)}" + flag("deleted", lookupDeletedSchema), schemaBody(schemaString, schemaType, references)), subject)

    /** The schema of a global id, as an entity with no subject or version (both empty/-1). */
    fun getId(id: Int): Schema =
        request("GET", "/schemas/ids/$id").let { node ->
            Schema("", -1, id, node.path("schemaType").asText("AVRO"), references(node), node.path("schema").asText())
        }

    fun deleteSubject(requestProperties: Map<String, String>, subject: String, permanentDelete: Boolean): List<Int> =
        request("DELETE", "/subjects/${enc(subject)}" + flag("permanent", permanentDelete), requestProperties = requestProperties)
            .map { it.asInt() }

    fun deleteSchemaVersion(requestProperties: Map<String, String>, subject: String, version: String, permanentDelete: Boolean): Int =
        request("DELETE", "/subjects/${enc(subject)}/versions/${enc(version)}" + flag("permanent", permanentDelete), requestProperties = requestProperties)
            .asInt()

    // --- compatibility, mode, metadata

    /**
     * The compatibility level set on the subject, or the global one for a null subject. A subject
     * with no level of its own answers an error (40408).
     */
    fun getCompatibility(subject: String?): String =
        request("GET", if (subject == null) "/config" else "/config/${enc(subject)}").path("compatibilityLevel").asText()

    fun updateCompatibility(compatibility: String, subject: String?): String =
        request(
            "PUT",
            if (subject == null) "/config" else "/config/${enc(subject)}",
            mapper.createObjectNode().put("compatibility", compatibility)
        ).path("compatibility").asText(compatibility)

    val mode: Mode
        get() = Mode(request("GET", "/mode").path("mode").asText())

    val clusterId: ServerClusterId
        get() = request("GET", "/v1/metadata/id").let { node ->
            @Suppress("UNCHECKED_CAST")
            ServerClusterId(node.path("id").asText(), mapper.convertValue(node.path("scope"), Map::class.java) as Map<String, Any?>? ?: emptyMap())
        }

    // --- plumbing

    private fun flag(name: String, on: Boolean) = if (on) "?$name=true" else ""

    private fun enc(s: String) = URLEncoder.encode(s, Charsets.UTF_8).replace("+", "%20")

    private fun schemaBody(schemaString: String, schemaType: String, references: List<SchemaReference>): ObjectNode =
        mapper.createObjectNode().apply {
            put("schema", schemaString)
            // The registry reads a missing type as Avro, and older registries refuse the field.
            if (schemaType != "AVRO") put("schemaType", schemaType)
            if (references.isNotEmpty()) set<JsonNode>("references", mapper.valueToTree(references))
        }

    private fun references(node: JsonNode): List<SchemaReference> =
        node.path("references").map { SchemaReference(it.path("name").asText(), it.path("subject").asText(), it.path("version").asInt()) }

    private fun toSchema(node: JsonNode, subject: String) = Schema(
        node.path("subject").asText(subject),
        node.path("version").asInt(),
        node.path("id").asInt(),
        node.path("schemaType").asText("AVRO"),
        references(node),
        node.path("schema").asText()
    )

    private fun request(method: String, path: String, body: JsonNode? = null, requestProperties: Map<String, String> = DEFAULT_REQUEST_PROPERTIES): JsonNode {
        if (urls.isEmpty()) throw IOException("No schema registry URL configured")
        var lastError: IOException? = null
        for (url in urls) {
            val builder = HttpRequest.newBuilder(URI.create(url + path))
                .timeout(Duration.ofSeconds(30))
                .method(method, body?.let { HttpRequest.BodyPublishers.ofString(mapper.writeValueAsString(it)) } ?: HttpRequest.BodyPublishers.noBody())
            requestProperties.forEach { (k, v) -> builder.header(k, v) }
            authorization?.let { builder.header("Authorization", it) }
            val response = try {
                http.send(builder.build(), HttpResponse.BodyHandlers.ofString())
            } catch (e: IOException) {
                lastError = e
                continue
            }
            val text = response.body().orEmpty()
            if (response.statusCode() in 200..299) {
                return if (text.isBlank()) mapper.nullNode() else mapper.readTree(text)
            }
            val error = runCatching { mapper.readTree(text) }.getOrNull()
            throw RestClientException(
                error?.path("message")?.asText()?.takeIf { it.isNotEmpty() } ?: "HTTP ${response.statusCode()} on $method $path: $text",
                response.statusCode(),
                error?.path("error_code")?.asInt(response.statusCode()) ?: response.statusCode()
            )
        }
        throw lastError ?: IOException("No schema registry reachable")
    }

    companion object {
        @JvmField
        val DEFAULT_REQUEST_PROPERTIES: Map<String, String> = mapOf(
            "Content-Type" to "application/vnd.schemaregistry.v1+json",
            "Accept" to "application/vnd.schemaregistry.v1+json, application/vnd.schemaregistry+json; qs=0.9, application/json; qs=0.5"
        )

        private val mapper = ObjectMapper()
    }
}
