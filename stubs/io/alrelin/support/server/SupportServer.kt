// Stand-in for the remote Alrelin support service (user feedback, error reports), which this machine cannot reach: a small local server that keeps each message it receives as a file in a local folder.
package io.alrelin.support.server

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.StandardCopyOption
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.Executors

/**
 * Receives what the program's SupportApi posts to the address of `alrelin.support.url` (default
 * http://127.0.0.1:8784/support):
 *
 * - `POST <address>` with one JSON object: `origin` and `body` (required, text), `version`, `email`
 *   and `os` (text or null). The message is kept as `<time>-<id>.json` in the messages folder, with
 *   the `id` given to it and the time it came (`received_at`), and the answer is 201 with the id;
 *   anything else is refused with 400;
 * - `GET <address>`: the kept messages, oldest first, as one JSON array (for whoever reads them);
 *   `GET <address>/<id>` one of them.
 *
 * The host of the address must be on this machine.
 */
class SupportServer(val url: String, private val folder: Path) {
    private val address = URI.create(url)
    private val basePath = address.path.takeIf { !it.isNullOrEmpty() }?.trimEnd('/')?.ifEmpty { "/" } ?: "/"
    private val mapper = ObjectMapper()
    private lateinit var server: HttpServer

    fun start(): SupportServer {
        val host = InetAddress.getByName(address.host)
        require(host.isLoopbackAddress) { "The support stand-in runs on this machine only, not on ${address.host}" }
        Files.createDirectories(folder)
        server = HttpServer.create(InetSocketAddress(host, if (address.port > 0) address.port else 80), 0)
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                e.printStackTrace()
                json(exchange, 500, message("Failed: ${e.message}"))
            } finally {
                exchange.close()
            }
        }
        server.executor = Executors.newCachedThreadPool()
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimEnd('/').ifEmpty { "/" }
        val itemPrefix = if (basePath == "/") "/" else "$basePath/"
        when {
            path == basePath && exchange.requestMethod == "POST" -> receive(exchange)
            path == basePath && exchange.requestMethod == "GET" ->
                json(exchange, 200, mapper.writeValueAsString(files().map { mapper.readTree(it.toFile()) }))
            path.startsWith(itemPrefix) && exchange.requestMethod == "GET" -> {
                val id = path.removePrefix(itemPrefix)
                val file = files().firstOrNull { ID.matches(id) && it.fileName.toString().endsWith("-$id.json") }
                if (file == null) json(exchange, 404, message("No message $id")) else json(exchange, 200, Files.readString(file))
            }
            path == basePath -> json(exchange, 405, message("Method ${exchange.requestMethod} not allowed"))
            else -> json(exchange, 404, message("Not found"))
        }
    }

    private fun receive(exchange: HttpExchange) {
        val document = runCatching { mapper.readTree(exchange.requestBody.readBytes()) }.getOrNull() as? ObjectNode
            ?: return json(exchange, 400, message("The body must be one JSON object"))
        for (field in listOf("origin", "body")) {
            val value = document.get(field)
            if (value == null || !value.isTextual || value.asText().isBlank()) return json(exchange, 400, message("'$field' is required"))
        }
        for (field in listOf("version", "email", "os")) {
            val value = document.get(field)
            if (value != null && !value.isNull && !value.isTextual) return json(exchange, 400, message("'$field' must be text"))
        }
        val unknown = document.fieldNames().asSequence().filter { it !in FIELDS }.toList()
        if (unknown.isNotEmpty()) return json(exchange, 400, message("Unknown fields: ${unknown.joinToString()}"))

        val id = UUID.randomUUID().toString()
        val received = Instant.now()
        val stored = mapper.createObjectNode()
        stored.put("id", id)
        stored.put("received_at", received.toString())
        stored.setAll<ObjectNode>(document)
        val file = folder.resolve("${FILE_TIME.format(received)}-$id.json")
        val temporary = Files.createTempFile(folder, ".$id", ".tmp")
        Files.writeString(temporary, mapper.writerWithDefaultPrettyPrinter().writeValueAsString(stored))
        Files.move(temporary, file, StandardCopyOption.ATOMIC_MOVE)
        log("Kept a message from ${document.path("email").asText("someone not signed in")} (${document.path("origin").asText()}) in $file")
        exchange.responseHeaders.add("Location", "$basePath/$id")
        json(exchange, 201, mapper.writeValueAsString(mapOf("id" to id, "received_at" to received.toString())))
    }

    /** The kept messages, oldest first (their names begin with the time they came). */
    private fun files(): List<Path> = Files.list(folder).use { entries ->
        entries.filter { Files.isRegularFile(it) && it.fileName.toString().endsWith(".json") && !it.fileName.toString().startsWith(".") }
            .sorted().toList()
    }

    private fun message(text: String) = mapper.writeValueAsString(mapOf("message" to text))

    private fun json(exchange: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun log(message: String) = println("[support stand-in] $message")

    companion object {
        const val URL_PROPERTY = "alrelin.support.url"
        const val DEFAULT_URL = "http://127.0.0.1:8784/support"
        private val FIELDS = setOf("origin", "body", "version", "email", "os")
        private val ID = Regex("[0-9a-f-]+")
        private val FILE_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmssSSS'Z'").withZone(ZoneOffset.UTC)

        /**
         * Runs the stand-in until stopped: the argument is the messages folder (default
         * `~/.alrelin-stand-ins/support`, made if missing); `-Dalrelin.support.url` sets its address.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val folder = args.firstOrNull()?.let { Paths.get(it) }
                ?: Paths.get(System.getProperty("user.home"), ".alrelin-stand-ins", "support")
            val url = System.getProperty(URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_URL
            val server = SupportServer(url, folder.toAbsolutePath()).start()
            Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
            println("Support stand-in listening at $url, keeping the messages in ${folder.toAbsolutePath()}")
            Thread.currentThread().join()
        }
    }
}
