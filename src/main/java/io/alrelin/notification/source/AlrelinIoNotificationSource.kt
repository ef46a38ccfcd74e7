/*
 * Polls a JSON notification feed over HTTP and turns each batch into notification items for the
 * logged-in user. Inside watch, the flow runs on the IO dispatcher and loops while the collecting
 * coroutine is active. Each round, fetchNotifications downloads the text through SafeHttpClient,
 * parses it as a JSON array and builds one AlrelinIoNotification per element. A successful batch
 * is sorted by createdAt and emitted; a failed fetch or parse emits nothing. Each round then
 * sleeps for FETCH_INTERVAL.
 */
package io.alrelin.notification.source

import arrow.core.Either
import arrow.core.flatMap
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right

import io.alrelin.app.Alrelin
import io.alrelin.auth.user.AlrelinUser
import io.alrelin.http.SafeHttpClient
import io.alrelin.notification.NotificationItem

import kotlin.coroutines.coroutineContext
import kotlin.time.Duration.Companion.hours

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import org.slf4j.Logger
import org.slf4j.LoggerFactory

import tornadofx.toJSONArray

class AlrelinIoNotificationSource : NotificationSource {

    companion object {
        /** The system property that points the feed at its service; by default this machine. */
        const val URL_PROPERTY = "alrelin.notifications.url"
        const val DEFAULT_NOTIFICATION_FILE = "http://127.0.0.1:8782/notifications/desktop.json"
        /**
         * This is a getter, so the system property is read again on every fetch; an unset or blank
         * value falls back to the local default URL.
         */
        val ALRELIN_IO_NOTIFICATION_FILE: String
            get() = System.getProperty(URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_NOTIFICATION_FILE
        val FETCH_INTERVAL = 10.hours
    }

    private val logger: Logger = LoggerFactory.getLogger(javaClass)

    private suspend fun fetchNotifications(url: String): Either<Throwable, List<AlrelinIoNotification>> =
        withContext(coroutineContext) {
            SafeHttpClient.get(url)
                .flatMap { text ->
                    logger.trace("Fetched notifications from URL $url")
                    try {
                        text.toByteArray(Charsets.UTF_8)
                            .inputStream()
                            .toJSONArray()
                            .map { AlrelinIoNotification::class.java.newInstance().apply { updateModel(it.asJsonObject()) } }
                            .right()
                    } catch (t: Throwable) {
                        // nonFatalOrThrow rethrows fatal throwables, so only ordinary parse or
                        // model errors become a Left.
                        t.nonFatalOrThrow().left()
                    }
                }
        }

    override fun watch(): Flow<List<NotificationItem>> = flow {
        while (currentCoroutineContext().isActive) {
            // map only runs on a Right, so a failed round skips the emit while the loop keeps
            // going. mapNotNull drops any notification whose toNotificationItem returns null for
            // the current user.
            fetchNotifications(ALRELIN_IO_NOTIFICATION_FILE).map { notifications ->
                emit(notifications
                    .sortedBy { it.createdAt }
                    .mapNotNull { it.toNotificationItem(Alrelin.auth.loggedInUser.value) })
            }

            // The first fetch happens as soon as collection starts; after that, one fetch runs
            // every ten hours.
            delay(FETCH_INTERVAL)
        }
    }.flowOn(Dispatchers.IO)
}
