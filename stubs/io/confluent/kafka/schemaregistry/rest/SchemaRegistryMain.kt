// Stands in for Confluent's schema-registry server (io.confluent.kafka.schemaregistry.rest.SchemaRegistryMain), which Maven Central does not serve: a small in-memory registry on this machine, serving the REST endpoints the program's client uses.
package io.confluent.kafka.schemaregistry.rest

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.apache.avro.Schema
import org.apache.avro.SchemaCompatibility
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

/**
 * Starts the registry: `SchemaRegistryMain [port] [kafkaClusterId]` (port 8081 by default). With a
 * Kafka cluster id it reports that id as the cluster it belongs to; without, it reports none.
 * Everything is kept in memory and lost when it stops.
 */
object SchemaRegistryMain {
    @JvmStatic
    fun main(args: Array<String>) {
        // The first argument is a port and the server listens on the loopback address only,
        // whereas Confluent's server takes a properties file and listens where its listeners
        // setting says.
        val port = args.getOrNull(0)?.toIntOrNull() ?: 8081
        val registry = InMemorySchemaRegistry(kafkaClusterId = args.getOrNull(1))
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { exchange -> registry.handle(exchange) }
        server.start()
        println("Schema registry stand-in listening on http://localhost:$port")
    }
}

private class RegistryError(val status: Int, val code: Int, message: String) : Exception(message)

private class Version(
    val version: Int,
    val id: Int,
    var deleted: Boolean = false,
)

private class StoredSchema(val id: Int, val type: String, val text: String, val references: JsonNode?)

/** The registry's state and its REST API. Requests are served one at a time. */
private class InMemorySchemaRegistry(private val kafkaClusterId: String?) {
    private val mapper = ObjectMapper()
    private val schemas = mutableListOf<StoredSchema>()
    private val subjects = sortedMapOf<String, MutableList<Version>>()
    private val subjectCompatibility = mutableMapOf<String, String>()
    private var globalCompatibility = "BACKWARD"
    private val registryId = UUID.randomUUID().toString()

    @Synchronized
    fun handle(exchange: HttpExchange) {
        val (status, body) = try {
            200 to route(exchange)
        } catch (e: RegistryError) {
            e.status to mapper.createObjectNode().put("error_code", e.code).put("message", e.message)
        } catch (e: Exception) {
            500 to mapper.createObjectNode().put("error_code", 50001).put("message", e.message ?: e.toString())
        }
        val bytes = mapper.writeValueAsBytes(body)
        exchange.responseHeaders.add("Content-Type", "application/vnd.schemaregistry.v1+json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(exchange: HttpExchange): Any {
        val path = exchange.requestURI.rawPath.split("/").filter { it.isNotEmpty() }.map { URLDecoder.decode(it, Charsets.UTF_8) }
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), Charsets.UTF_8) }
        val flag = { name: String -> query[name] == "true" }
        val method = exchange.requestMethod.uppercase()
        val body: JsonNode? = if (method == "POST" || method == "PUT") {
            exchange.requestBody.use { it.readBytes() }.takeIf { it.isNotEmpty() }?.let { mapper.readTree(it) }
        } else null

        // Any path or method not matched below answers 404, although Confluent's server serves
        // more endpoints, such as POST /compatibility/subjects/{subject}/versions/{version} for
        // testing a schema without registering it.
        return when {
            path == listOf("subjects") && method == "GET" ->
                subjects.filter { (_, versions) -> versions.any { flag("deleted") || !it.deleted } }.keys.toList()
            path.size == 2 && path[0] == "subjects" && method == "POST" -> lookUp(path[1], body, flag("deleted"))
            path.size == 2 && path[0] == "subjects" && method == "DELETE" -> deleteSubject(path[1], flag("permanent"))
            path.size == 3 && path[0] == "subjects" && path[2] == "versions" && method == "GET" ->
                versionsOf(path[1], flag("deleted")).map { it.version }
            path.size == 3 && path[0] == "subjects" && path[2] == "versions" && method == "POST" ->
                mapOf("id" to register(path[1], body))
            path.size == 4 && path[0] == "subjects" && path[2] == "versions" && method == "GET" ->
                versionJson(path[1], version(path[1], path[3], flag("deleted")))
            path.size == 4 && path[0] == "subjects" && path[2] == "versions" && method == "DELETE" ->
                deleteVersion(path[1], path[3], flag("permanent"))
            path.size == 3 && path[0] == "schemas" && path[1] == "ids" && method == "GET" -> {
                val s = schemas.find { it.id.toString() == path[2] } ?: throw RegistryError(404, 40403, "Schema ${path[2]} not found")
                schemaJson(s)
            }
            path == listOf("config") && method == "GET" -> mapOf("compatibilityLevel" to globalCompatibility)
            path == listOf("config") && method == "PUT" -> {
                globalCompatibility = compatibilityOf(body)
                mapOf("compatibility" to globalCompatibility)
            }
            path.size == 2 && path[0] == "config" && method == "GET" ->
                mapOf("compatibilityLevel" to (subjectCompatibility[path[1]]
                    ?: throw RegistryError(404, 40408, "Subject '${path[1]}' does not have subject-level compatibility configured")))
            path.size == 2 && path[0] == "config" && method == "PUT" -> {
                subjectCompatibility[path[1]] = compatibilityOf(body)
                mapOf("compatibility" to subjectCompatibility[path[1]])
            }
            path.size == 2 && path[0] == "config" && method == "DELETE" ->
                mapOf("compatibilityLevel" to (subjectCompatibility.remove(path[1]) ?: globalCompatibility))
            // The mode is always READWRITE and PUT /mode answers 404 here, whereas Confluent's
            // registry keeps a mode that can be set globally and per subject.
            path == listOf("mode") && method == "GET" -> mapOf("mode" to "READWRITE")
            path == listOf("v1", "metadata", "id") && method == "GET" -> mapOf(
                "id" to registryId,
                "scope" to mapOf(
                    "path" to emptyList<String>(),
                    "clusters" to listOfNotNull(
                        kafkaClusterId?.let { "kafka-cluster" to it },
                        "schema-registry-cluster" to "schema-registry"
                    ).toMap()
                )
            )
            path.isEmpty() && method == "GET" -> emptyMap<String, String>()
            else -> throw RegistryError(404, 404, "HTTP 404 Not Found")
        }
    }

    private fun compatibilityOf(body: JsonNode?): String {
        val level = body?.path("compatibility")?.asText().orEmpty()
        if (level !in LEVELS) throw RegistryError(422, 42203, "Invalid compatibility level. Valid values are none, backward, forward, full, backward_transitive, forward_transitive, and full_transitive")
        return level
    }

    private fun versionsOf(subject: String, deleted: Boolean): List<Version> =
        subjects[subject]?.filter { deleted || !it.deleted }?.takeIf { it.isNotEmpty() }
            ?: throw RegistryError(404, 40401, "Subject not found: '$subject'.")

    private fun version(subject: String, version: String, deleted: Boolean): Version {
        val versions = versionsOf(subject, deleted)
        return if (version == "latest" || version == "-1") versions.last()
        else versions.find { it.version.toString() == version } ?: throw RegistryError(404, 40402, "Version $version not found.")
    }

    private fun schemaOf(v: Version) = schemas.first { it.id == v.id }

    private fun schemaJson(s: StoredSchema): Map<String, Any?> =
        listOfNotNull(
            "schema" to s.text,
            ("schemaType" to s.type).takeIf { s.type != "AVRO" },
            s.references?.let { "references" to it },
        ).toMap()

    private fun versionJson(subject: String, v: Version): Map<String, Any?> =
        mapOf("subject" to subject, "version" to v.version, "id" to v.id) + schemaJson(schemaOf(v))

    private fun parsed(body: JsonNode?): Triple<String, String, JsonNode?> {
        val text = body?.path("schema")?.asText()?.takeIf { it.isNotEmpty() } ?: throw RegistryError(422, 42201, "Empty schema")
        val type = body.path("schemaType").asText("AVRO").ifEmpty { "AVRO" }
        val refs = body.get("references")?.takeIf { it.isArray && it.size() > 0 }
        val normalized = when (type) {
            "AVRO" -> try {
                val parser = Schema.Parser().also { parseReferences(it, refs) }
                // The types of the references stay names in the kept text, as the registry keeps them.
                val referenced = parser.types.values
                parser.parse(text).toString(referenced, false)
            } catch (e: Exception) {
                throw RegistryError(422, 42201, "Invalid schema: ${e.message}")
            }
            "JSON" -> try {
                mapper.writeValueAsString(mapper.readTree(text))
            } catch (e: Exception) {
                throw RegistryError(422, 42201, "Invalid schema: ${e.message}")
            }
            "PROTOBUF" -> text
            else -> throw RegistryError(422, 42201, "Unknown schema type $type")
        }
        return Triple(type, normalized, refs)
    }

    /** Parses into [parser] the schemas [refs] point to, each once and after those it refers to. */
    private fun parseReferences(parser: Schema.Parser, refs: JsonNode?, parsed: MutableSet<Int> = mutableSetOf()) {
        refs?.forEach { ref ->
            val s = schemaOf(version(ref.path("subject").asText(), ref.path("version").asText(), false))
            if (parsed.add(s.id)) {
                parseReferences(parser, s.references, parsed)
                parser.parse(s.text)
            }
        }
    }

    private fun register(subject: String, body: JsonNode?): Int {
        val (type, text, refs) = parsed(body)
        val versions = subjects.getOrPut(subject) { mutableListOf() }
        val live = versions.filter { !it.deleted }
        live.find { schemaOf(it).let { s -> s.type == type && s.text == text && s.references == refs } }?.let { return it.id }
        checkCompatibility(subject, type, text, refs, live)
        val stored = schemas.find { it.type == type && it.text == text && it.references == refs }
            ?: StoredSchema((schemas.maxOfOrNull { it.id } ?: 0) + 1, type, text, refs).also { schemas += it }
        versions += Version((versions.maxOfOrNull { it.version } ?: 0) + 1, stored.id)
        return stored.id
    }

    /** Avro schemas are checked against the live versions as the subject's (or the global) level asks. */
    private fun checkCompatibility(subject: String, type: String, text: String, refs: JsonNode?, live: List<Version>) {
        val level = subjectCompatibility[subject] ?: globalCompatibility
        // JSON and Protobuf schemas are registered without any compatibility check here, whereas
        // Confluent's registry checks them too.
        if (type != "AVRO" || level == "NONE" || live.isEmpty()) return
        val parse = { t: String, r: JsonNode? -> Schema.Parser().apply { parseReferences(this, r) }.parse(t) }
        val candidate = parse(text, refs)
        val against = if (level.endsWith("_TRANSITIVE")) live else listOf(live.last())
        against.map { schemaOf(it) }.filter { it.type == "AVRO" }.forEach { old ->
            val previous = parse(old.text, old.references)
            val backward = level.startsWith("BACKWARD") || level.startsWith("FULL")
            val forward = level.startsWith("FORWARD") || level.startsWith("FULL")
            val ok = (!backward || SchemaCompatibility.checkReaderWriterCompatibility(candidate, previous).type == SchemaCompatibility.SchemaCompatibilityType.COMPATIBLE) &&
                (!forward || SchemaCompatibility.checkReaderWriterCompatibility(previous, candidate).type == SchemaCompatibility.SchemaCompatibilityType.COMPATIBLE)
            if (!ok) throw RegistryError(409, 409, "Schema being registered is incompatible with an earlier schema for subject \"$subject\" ($level)")
        }
    }

    private fun lookUp(subject: String, body: JsonNode?, deleted: Boolean): Map<String, Any?> {
        val (type, text, refs) = parsed(body)
        val v = versionsOf(subject, deleted).find { schemaOf(it).let { s -> s.type == type && s.text == text && s.references == refs } }
            ?: throw RegistryError(404, 40403, "Schema not found")
        return versionJson(subject, v)
    }

    private fun deleteSubject(subject: String, permanent: Boolean): List<Int> {
        val versions = subjects[subject] ?: throw RegistryError(404, 40401, "Subject not found: '$subject'.")
        return if (permanent) {
            if (versions.any { !it.deleted }) throw RegistryError(404, 40405, "Subject '$subject' was not deleted first before being permanently deleted")
            subjects.remove(subject)
            subjectCompatibility.remove(subject)
            versions.map { it.version }
        } else {
            val live = versions.filter { !it.deleted }
            if (live.isEmpty()) throw RegistryError(404, 40404, "Subject '$subject' was soft deleted. Set permanent=true to delete permanently")
            live.forEach { it.deleted = true }
            live.map { it.version }
        }
    }

    private fun deleteVersion(subject: String, version: String, permanent: Boolean): Int {
        val v = version(subject, version, permanent)
        val versions = subjects.getValue(subject)
        if (permanent) {
            if (!v.deleted) throw RegistryError(404, 40407, "Subject '$subject' Version ${v.version} was not deleted first before being permanently deleted")
            versions.remove(v)
            if (versions.isEmpty()) subjects.remove(subject)
        } else {
            v.deleted = true
        }
        return v.version
    }

    companion object {
        private val LEVELS = setOf("NONE", "BACKWARD", "BACKWARD_TRANSITIVE", "FORWARD", "FORWARD_TRANSITIVE", "FULL", "FULL_TRANSITIVE")
    }
}
