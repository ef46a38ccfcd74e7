// Stand-in for the remote Alrelin update service (latest version, version list, changelogs, downloads), which this machine cannot reach: a small local server that publishes the releases kept in a local folder.
package io.alrelin.upgrade.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.concurrent.Executors

/**
 * Answers the calls of the program's update check (AlrelinUpgrade, AlrelinUpgradeDialog), under the
 * address of `alrelin.upgrade.url`:
 *
 * - `GET /latest-version`: the newest release, as plain text;
 * - `GET /versions`: every release, one a line, oldest first;
 * - `GET /changelog/<version>`: the text of that release's `CHANGELOG.md`;
 * - `GET /download/<os>` (`macos`, `windows`, `linux`): the installer of the newest release that has
 *   one for that OS.
 *
 * The releases are the sub-folders of the releases folder, each named by its version (`1.2.0`,
 * `1.3.0-rc1`...) and holding a `CHANGELOG.md` and the installers, each a file whose name holds its
 * OS's name (`alrelin-1.3.0-linux.tar.gz`, `Alrelin-1.3.0-macos.dmg`...). The folder is read at each
 * request: a release is published by adding its folder. Versions are ordered by their numbers, a
 * pre-release (`-rc1`) before its release. With no release in the folder, `/latest-version` answers
 * 404 and the program shows that the check failed.
 *
 * Address: the system property `alrelin.upgrade.url` (default http://127.0.0.1:8781), the same
 * setting that points the program at it; the host must be on this machine.
 */
class UpgradeServer(val baseUrl: String, private val releases: Path) {
    private val base = URI.create(baseUrl)
    private val prefix = base.path.orEmpty().trimEnd('/')
    private lateinit var server: HttpServer

    fun start(): UpgradeServer {
        val host = InetAddress.getByName(base.host)
        require(host.isLoopbackAddress) { "The update stand-in runs on this machine only, not on ${base.host}" }
        Files.createDirectories(releases)
        server = HttpServer.create(InetSocketAddress(host, if (base.port > 0) base.port else 80), 0)
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                e.printStackTrace()
                text(exchange, 500, "Failed: ${e.message}\n")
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
        if (exchange.requestMethod != "GET" && exchange.requestMethod != "HEAD") return text(exchange, 405, "Only GET\n")
        val path = exchange.requestURI.path
        if (!path.startsWith("$prefix/")) return text(exchange, 404, "Not found\n")
        val route = path.removePrefix(prefix)
        val versions = versions()
        when {
            route == "/latest-version" ->
                if (versions.isEmpty()) text(exchange, 404, "No release is published\n") else text(exchange, 200, versions.last())
            route == "/versions" -> text(exchange, 200, versions.joinToString("\n", postfix = if (versions.isEmpty()) "" else "\n"))
            route.startsWith("/changelog/") -> {
                val version = route.removePrefix("/changelog/")
                val changelog = if (version in versions) releases.resolve(version).resolve(CHANGELOG) else null
                if (changelog == null || !Files.isRegularFile(changelog)) text(exchange, 404, "No changelog for $version\n")
                else text(exchange, 200, Files.readString(changelog))
            }
            route.startsWith("/download/") -> {
                val os = route.removePrefix("/download/")
                if (os !in OPERATING_SYSTEMS) return text(exchange, 404, "Unknown OS $os\n")
                val installer = versions.reversed().asSequence().mapNotNull { installer(it, os) }.firstOrNull()
                    ?: return text(exchange, 404, "No release has an installer for $os\n")
                log("Serving $installer")
                exchange.responseHeaders.add("Content-Type", "application/octet-stream")
                exchange.responseHeaders.add("Content-Disposition", "attachment; filename=\"${installer.fileName}\"")
                val head = exchange.requestMethod == "HEAD"
                exchange.sendResponseHeaders(200, if (head) -1 else Files.size(installer))
                if (!head) exchange.responseBody.use { out -> Files.copy(installer, out) }
            }
            else -> text(exchange, 404, "Not found\n")
        }
    }

    /** The releases in the folder, oldest first. */
    private fun versions(): List<String> =
        Files.list(releases).use { entries ->
            entries.filter { Files.isDirectory(it) }.map { it.fileName.toString() }.toList()
        }.filter { VERSION.matches(it) }.sortedWith(::compareVersions)

    private fun installer(version: String, os: String): Path? =
        Files.list(releases.resolve(version)).use { entries ->
            entries.filter { Files.isRegularFile(it) && it.fileName.toString().lowercase().contains(os) }.sorted().findFirst().orElse(null)
        }

    private fun text(exchange: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "text/plain; charset=utf-8")
        exchange.responseHeaders.add("Cache-Control", "no-store")
        exchange.sendResponseHeaders(status, if (exchange.requestMethod == "HEAD" || bytes.isEmpty()) -1 else bytes.size.toLong())
        if (exchange.requestMethod != "HEAD") exchange.responseBody.use { it.write(bytes) }
    }

    private fun log(message: String) = println("[update stand-in] $message")

    companion object {
        const val URL_PROPERTY = "alrelin.upgrade.url"
        const val DEFAULT_URL = "http://127.0.0.1:8781"
        private const val CHANGELOG = "CHANGELOG.md"
        private val OPERATING_SYSTEMS = setOf("macos", "windows", "linux")
        private val VERSION = Regex("(\\d+)(\\.\\d+)*(-[0-9A-Za-z.-]+)?")

        /** Numbers part by part; at equal numbers a pre-release comes before the release. */
        internal fun compareVersions(a: String, b: String): Int {
            val (numbersA, preA) = a.split('-', limit = 2).let { it[0] to it.getOrNull(1) }
            val (numbersB, preB) = b.split('-', limit = 2).let { it[0] to it.getOrNull(1) }
            val partsA = numbersA.split('.').map { it.toBigInteger() }
            val partsB = numbersB.split('.').map { it.toBigInteger() }
            for (i in 0 until maxOf(partsA.size, partsB.size)) {
                val order = (partsA.getOrNull(i) ?: java.math.BigInteger.ZERO).compareTo(partsB.getOrNull(i) ?: java.math.BigInteger.ZERO)
                if (order != 0) return order
            }
            return when {
                preA == preB -> 0
                preA == null -> 1
                preB == null -> -1
                else -> preA.compareTo(preB)
            }
        }

        /**
         * Runs the stand-in until stopped: the argument is the releases folder (default
         * `~/.alrelin-stand-ins/releases`, made if missing); `-Dalrelin.upgrade.url` sets its address.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val folder = args.firstOrNull()?.let { Paths.get(it) }
                ?: Paths.get(System.getProperty("user.home"), ".alrelin-stand-ins", "releases")
            val url = (System.getProperty(URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_URL).trimEnd('/')
            val server = UpgradeServer(url, folder.toAbsolutePath()).start()
            Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
            println("Update stand-in listening at $url, publishing the releases of ${folder.toAbsolutePath()}")
            Thread.currentThread().join()
        }
    }
}
