package io.alrelin.client

import arrow.core.Either
import io.alrelin.kafka.client.ZookeeperEvent
import java.io.Closeable
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.apache.zookeeper.KeeperException
import org.apache.zookeeper.Watcher
import org.apache.zookeeper.ZooKeeper

/**
 * A small read-only client of the Zookeeper ensemble of a cluster; a chroot suffix of the connect
 * string applies to every path read. What happens on the connection is sent on [channel]; once its
 * buffer is full the oldest events are dropped.
 */
class ZookeeperClient(private val connectString: String) : Closeable {
    /**
     * With DROP_OLDEST, trySend never fails on a full buffer, so the watcher thread never waits on
     * a slow reader.
     */
    private val events = Channel<ZookeeperEvent>(EVENT_BUFFER, BufferOverflow.DROP_OLDEST)
    private val connected = CompletableDeferred<Unit>()
    /**
     * This lets close skip touching zk; reading the lazy value would open a session only to close
     * it.
     */
    @Volatile private var created = false

    val channel: ReceiveChannel<ZookeeperEvent> get() = events

    /**
     * Building ZooKeeper starts connecting, so awaitConnected first builds it on the IO
     * dispatcher.
     */
    private val zk: ZooKeeper by lazy {
        ZooKeeper(connectString, SESSION_TIMEOUT_MS) { e ->
            event("${e.type} ${e.state}${e.path?.let { " $it" } ?: ""}")
            // complete only takes effect once; later reconnections do not reset it, and a lost
            // connection leaves it completed.
            if (e.state == Watcher.Event.KeeperState.SyncConnected) connected.complete(Unit)
        }.also { created = true }
    }

    private fun event(msg: String) {
        // The result is ignored; once the channel is closed, events are dropped.
        events.trySend(ZookeeperEvent(System.currentTimeMillis(), msg))
    }

    /** Opens a session; throws when none opens within the session timeout. */
    suspend fun awaitConnected() {
        withContext(Dispatchers.IO) { zk }
        // A wait beyond 15000 ms throws TimeoutCancellationException.
        withTimeout(SESSION_TIMEOUT_MS.toLong()) { connected.await() }
    }

    /** The topics whose deletion was asked for and is not done yet. */
    suspend fun getTopicsMarkedForDeletion(): Either<Throwable, List<String>> = Either.catch {
        awaitConnected()
        withContext(Dispatchers.IO) {
            try {
                zk.getChildren(DELETE_TOPICS_PATH, false).sorted()
            } catch (e: KeeperException.NoNodeException) {
                emptyList()
            }
        }
    }

    override fun close() {
        if (created) {
            runCatching { zk.close() }
            event("Session closed")
        }
        events.close()
    }

    private companion object {
        const val SESSION_TIMEOUT_MS = 15000
        const val EVENT_BUFFER = 1000
        const val DELETE_TOPICS_PATH = "/admin/delete_topics"
    }
}
