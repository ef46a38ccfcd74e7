// Stand-in for the remote Alrelin notifications feed, which this machine cannot reach: a small local server that serves the notifications kept in a local folder and lets new ones be published there.
package io.alrelin.notification.server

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
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.Executors

/**
 * Serves the feed the program's AlrelinIoNotificationSource polls, at the address of
 * `alrelin.notifications.url` (the feed's own address, default
 * http://127.0.0.1:8782/notifications/desktop.json):
 *
 * - `GET <feed>`: every notification of the folder, as one JSON array, oldest first;
 * - `POST <feed>` with a JSON object (`title` and `content` required; `href` and `cta` for a link,
 *   `subscription_types` as a string or an array of `free`/`trialing` to show it only to users
 *   holding one of them): publishes it, with a new `id` and `created_at` set to now in the form the
 *   program reads (`yyyy-MM-dd HH:mm:ss Z`), and answers 201 with what was stored;
 * - `DELETE <feed>/<id>`: withdraws one.
 *
 * Each notification is one file `<id>.json` of the folder, read at each request: files may also be
 * added, edited or removed by hand.
 *
 * The host of the address must be on this machine.
 */
class NotificationServer(val feedUrl: String, private val folder: Path) {
    private val feed = URI.create(feedUrl)
    private val feedPath = feed.path.takeIf { !it.isNullOrEmpty() } ?: "/"
    private val mapper = ObjectMapper()
    private lateinit var server: HttpServer

    fun start(): NotificationServer {
        val host = InetAddress.getByName(feed.host)
        require(host.isLoopbackAddress) { "The notifications stand-in runs on this machine only, not on ${feed.host}" }
        Files.createDirectories(folder)
        server = HttpServer.create(InetSocketAddress(host, if (feed.port > 0) feed.port else 80), 0)
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                e.printStackTrace()
                json(exchange, 500, error("Failed: ${e.message}"))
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
        val path = exchange.requestURI.path
        when {
            path == feedPath && exchange.requestMethod == "GET" -> json(exchange, 200, mapper.writeValueAsString(list()))
            path == feedPath && exchange.requestMethod == "POST" -> publish(exchange)
            path.startsWith("$feedPath/") && exchange.requestMethod == "DELETE" -> {
                val id = path.removePrefix("$feedPath/")
                val file = if (ID.matches(id)) folder.resolve("$id.json") else null
                if (file != null && Files.deleteIfExists(file)) {
                    log("Withdrew $id")
                    exchange.sendResponseHeaders(204, -1)
                } else {
                    json(exchange, 404, error("No notification $id"))
                }
            }
            path == feedPath || path.startsWith("$feedPath/") -> json(exchange, 405, error("Method ${exchange.requestMethod} not allowed"))
            else -> json(exchange, 404, error("Not found"))
        }
    }

    /** The notifications of the folder, oldest first; files that are not JSON objects are skipped. */
    private fun list(): List<ObjectNode> {
        val notifications = Files.list(folder).use { files ->
            files.filter { Files.isRegularFile(it) && it.fileName.toString().endsWith(".json") }.sorted().toList()
        }.mapNotNull { file ->
            runCatching { mapper.readTree(file.toFile()) as? ObjectNode }
                .onFailure { log("Skipping $file: ${it.message}") }
                .getOrNull()
        }
        return notifications.sortedBy { node ->
            node.path("created_at").asText("").let { runCatching { ZonedDateTime.parse(it, DATE_FORMAT).toInstant() }.getOrNull() }
        }
    }

    private fun publish(exchange: HttpExchange) {
        val body = runCatching { mapper.readTree(exchange.requestBody.readBytes()) }.getOrNull() as? ObjectNode
            ?: return json(exchange, 400, error("The body must be a JSON object"))
        for (field in listOf("title", "content")) {
            if (body.path(field).asText("").isBlank()) return json(exchange, 400, error("'$field' is required"))
        }
        val types = body.get("subscription_types")
        val typeNames = when {
            types == null || types.isNull -> emptyList()
            types.isTextual -> listOf(types.asText())
            types.isArray && types.all { it.isTextual } -> types.map { it.asText() }
            else -> return json(exchange, 400, error("'subscription_types' must be a string or an array of strings"))
        }
        typeNames.firstOrNull { it.trim().lowercase() !in SUBSCRIPTION_TYPES }?.let {
            return json(exchange, 400, error("Unknown subscription type '$it' (known: ${SUBSCRIPTION_TYPES.joinToString()})"))
        }
        val stored = mapper.createObjectNode()
        val id = UUID.randomUUID().toString()
        stored.put("id", id)
        stored.put("created_at", ZonedDateTime.now().format(DATE_FORMAT))
        for (field in listOf("title", "content", "href", "cta")) {
            body.get(field)?.takeIf { it.isTextual }?.let { stored.put(field, it.asText()) }
        }
        if (types != null && !types.isNull) stored.set<ObjectNode>("subscription_types", types)
        val file = folder.resolve("$id.json")
        val temporary = Files.createTempFile(folder, ".$id", ".tmp")
        Files.writeString(temporary, mapper.writerWithDefaultPrettyPrinter().writeValueAsString(stored))
        Files.move(temporary, file, StandardCopyOption.ATOMIC_MOVE)
        log("Published $id: ${stored.path("title").asText()}")
        exchange.responseHeaders.add("Location", "$feedPath/$id")
        json(exchange, 201, mapper.writeValueAsString(stored))
    }

    private fun error(message: String) = mapper.writeValueAsString(mapOf("message" to message))

    private fun json(exchange: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.responseHeaders.add("Cache-Control", "no-store")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun log(message: String) = println("[notifications stand-in] $message")

    companion object {
        const val URL_PROPERTY = "alrelin.notifications.url"
        const val DEFAULT_URL = "http://127.0.0.1:8782/notifications/desktop.json"
        private val DATE_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z")
        private val ID = Regex("[0-9A-Za-z_-]+")

        /** The subscription types the program knows (io.alrelin.auth.sub.SubscriptionType). */
        private val SUBSCRIPTION_TYPES = setOf("free", "trialing")

        /**
         * Runs the stand-in until stopped: the argument is the notifications folder (default
         * `~/.alrelin-stand-ins/notifications`, made if missing); `-Dalrelin.notifications.url` sets
         * the feed's address.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val folder = args.firstOrNull()?.let { Paths.get(it) }
                ?: Paths.get(System.getProperty("user.home"), ".alrelin-stand-ins", "notifications")
            val url = System.getProperty(URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_URL
            val server = NotificationServer(url, folder.toAbsolutePath()).start()
            Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
            println("Notifications stand-in serving $url from ${folder.toAbsolutePath()}")
            Thread.currentThread().join()
        }
    }
}
