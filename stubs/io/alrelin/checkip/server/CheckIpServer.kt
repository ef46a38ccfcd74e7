// Stand-in for the remote "what is my IP address" service the analytics ask, which this machine cannot reach: a small local server that answers each caller with the address its request came from.
package io.alrelin.checkip.server

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI

/**
 * Answers any `GET` with the address of the caller, as seen by this server, on one line of plain
 * text: what the program's AnalyticsTracker reads as its IP address. On this machine that is the
 * loopback address the program called from.
 *
 * Address: the system property `alrelin.checkip.url` (default http://127.0.0.1:8787), the same
 * setting that points the program at it; the host must be on this machine.
 */
class CheckIpServer(val url: String) {
    private val address = URI.create(url)
    private lateinit var server: HttpServer

    fun start(): CheckIpServer {
        val host = InetAddress.getByName(address.host)
        require(host.isLoopbackAddress) { "The address stand-in runs on this machine only, not on ${address.host}" }
        server = HttpServer.create(InetSocketAddress(host, if (address.port > 0) address.port else 80), 0)
        server.createContext("/") { exchange ->
            try {
                val (status, body) = if (exchange.requestMethod == "GET") 200 to "${exchange.remoteAddress.address.hostAddress}\n"
                else 405 to "Only GET\n"
                val bytes = body.toByteArray(Charsets.US_ASCII)
                exchange.responseHeaders.add("Content-Type", "text/plain")
                exchange.responseHeaders.add("Cache-Control", "no-store")
                exchange.sendResponseHeaders(status, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            } finally {
                exchange.close()
            }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    companion object {
        const val URL_PROPERTY = "alrelin.checkip.url"
        const val DEFAULT_URL = "http://127.0.0.1:8787"

        /** Runs the stand-in until stopped; `-Dalrelin.checkip.url` sets its address. */
        @JvmStatic
        fun main(args: Array<String>) {
            val url = System.getProperty(URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_URL
            val server = CheckIpServer(url).start()
            Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
            println("Address stand-in listening at $url")
            Thread.currentThread().join()
        }
    }
}
