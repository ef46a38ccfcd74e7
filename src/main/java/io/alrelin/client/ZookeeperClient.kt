package io.alrelin.client

import arrow.core.Either
import io.alrelin.kafka.client.ZookeeperEvent
import java.io.Closeable
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * A small read-only client of the Zookeeper ensemble of a cluster, speaking the Zookeeper wire
 * protocol over a plain socket (the Zookeeper library is not on the compile class path). It tries
 * the servers of the connect string in order until one accepts a session; a chroot suffix applies
 * to every path read. What happens on the connection is sent on [channel]; once its buffer is full
 * the oldest events are dropped.
 */
class ZookeeperClient(private val connectString: String) : Closeable {
    private val events = Channel<ZookeeperEvent>(EVENT_BUFFER, BufferOverflow.DROP_OLDEST)
    private val mutex = Mutex()
    private var socket: Socket? = null
    private var xid = 0

    val channel: ReceiveChannel<ZookeeperEvent> get() = events

    private val chroot: String = connectString.substringAfter('/', "").let { if (it.isEmpty()) "" else "/" + it.trimEnd('/') }
    private val servers: List<InetSocketAddress> = connectString.substringBefore('/')
        .split(',').map { it.trim() }.filter { it.isNotEmpty() }
        .map { address ->
            val host = address.substringBeforeLast(':').removePrefix("[").removeSuffix("]")
            val port = address.substringAfterLast(':', "").toIntOrNull() ?: DEFAULT_PORT
            InetSocketAddress.createUnresolved(host, port)
        }

    private fun event(msg: String) {
        events.trySend(ZookeeperEvent(System.currentTimeMillis(), msg))
    }

    /** Opens a session on the first server that accepts one; throws when none does. */
    suspend fun awaitConnected() {
        mutex.withLock { connectedSocket() }
    }

    private suspend fun connectedSocket(): Socket = withContext(Dispatchers.IO) {
        socket?.takeIf { it.isConnected && !it.isClosed }?.let { return@withContext it }
        require(servers.isNotEmpty()) { "No Zookeeper server in '$connectString'" }
        var lastError: Exception? = null
        for (server in servers) {
            try {
                val s = Socket()
                s.connect(InetSocketAddress(server.hostString, server.port), SESSION_TIMEOUT_MS)
                s.soTimeout = SESSION_TIMEOUT_MS
                handshake(s)
                socket = s
                xid = 0
                event("Connected to ${server.hostString}:${server.port}")
                return@withContext s
            } catch (e: Exception) {
                lastError = e
                event("Could not connect to ${server.hostString}:${server.port}: ${e.message}")
            }
        }
        throw IOException("Could not connect to Zookeeper at $connectString", lastError)
    }

    private fun handshake(s: Socket) {
        val request = frame {
            writeInt(0) // protocol version
            writeLong(0) // last zxid seen
            writeInt(SESSION_TIMEOUT_MS)
            writeLong(0) // session id: a new session
            writeInt(16); write(ByteArray(16)) // password
            writeBoolean(true) // read-only servers are fine
        }
        s.getOutputStream().write(request)
        val input = DataInputStream(s.getInputStream())
        val length = input.readInt()
        val response = ByteArray(length).also { input.readFully(it) }
        val body = DataInputStream(response.inputStream())
        body.readInt() // protocol version
        val timeout = body.readInt()
        val sessionId = body.readLong()
        if (timeout <= 0 || sessionId == 0L) throw IOException("Session refused by the server")
    }

    private fun frame(write: DataOutputStream.() -> Unit): ByteArray {
        val payload = ByteArrayOutputStream().also { DataOutputStream(it).write() }.toByteArray()
        return ByteArrayOutputStream().also {
            DataOutputStream(it).apply { writeInt(payload.size); write(payload) }
        }.toByteArray()
    }

    /** The children of the node at path (under the chroot), or null when the node does not exist. */
    private suspend fun getChildren(path: String): List<String>? = mutex.withLock {
        val s = connectedSocket()
        withContext(Dispatchers.IO) {
            try {
                val requestXid = ++xid
                val fullPath = (chroot + path).toByteArray(Charsets.UTF_8)
                s.getOutputStream().write(frame {
                    writeInt(requestXid)
                    writeInt(OP_GET_CHILDREN)
                    writeInt(fullPath.size); write(fullPath)
                    writeBoolean(false) // no watch
                })
                val input = DataInputStream(s.getInputStream())
                while (true) {
                    val response = ByteArray(input.readInt()).also { input.readFully(it) }
                    val body = DataInputStream(response.inputStream())
                    val responseXid = body.readInt()
                    body.readLong() // zxid
                    val error = body.readInt()
                    // Notifications (-1) and pings (-2) are not answers to this request
                    if (responseXid != requestXid) continue
                    if (error == ERROR_NO_NODE) return@withContext null
                    if (error != 0) throw IOException("Zookeeper error $error reading $path")
                    val count = body.readInt()
                    return@withContext (0 until maxOf(count, 0)).map {
                        String(ByteArray(body.readInt()).also { bytes -> body.readFully(bytes) }, Charsets.UTF_8)
                    }
                }
                @Suppress("UNREACHABLE_CODE")
                null
            } catch (e: IOException) {
                event("Connection lost: ${e.message}")
                runCatching { s.close() }
                socket = null
                throw e
            }
        }
    }

    /** The topics whose deletion was asked for and is not done yet. */
    suspend fun getTopicsMarkedForDeletion(): Either<Throwable, List<String>> = Either.catch {
        getChildren(DELETE_TOPICS_PATH).orEmpty().sorted()
    }

    override fun close() {
        socket?.let { s ->
            runCatching {
                s.getOutputStream().write(frame { writeInt(++xid); writeInt(OP_CLOSE_SESSION) })
                s.close()
            }
            event("Session closed")
        }
        socket = null
        events.close()
    }

    private companion object {
        const val DEFAULT_PORT = 2181
        const val SESSION_TIMEOUT_MS = 15000
        const val EVENT_BUFFER = 1000
        const val OP_GET_CHILDREN = 8
        const val OP_CLOSE_SESSION = -11
        const val ERROR_NO_NODE = -101
        const val DELETE_TOPICS_PATH = "/admin/delete_topics"
    }
}
