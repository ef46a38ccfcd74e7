package io.alrelin.http

import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right
import io.alrelin.om
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory

/**
 * Sends a message to the support team (user feedback, error reports) as one JSON document posted
 * to [url]. The sender's version and, when someone is signed in, their email go with it, so the
 * team can answer.
 */
class SupportApi(
    val url: URI,
    private val httpClient: HttpClient,
    private val version: () -> String,
    private val senderEmail: () -> String?
) {
    /**
     * The logger is named after the runtime class.
     */
    private val logger = LoggerFactory.getLogger(this::class.java)

    /**
     * Posts the message; any status other than 2xx, or a failed call, is a Left. The blocking
     * call runs on the IO dispatcher.
     */
    suspend fun send(origin: String, body: String): Either<Throwable, Unit> = withContext(Dispatchers.IO) {
        try {
            // version and senderEmail are read at every send, so a new sign-in shows in the next
            // message. email is null when nobody is signed in.
            val document = om.writeValueAsString(
                mapOf(
                    "origin" to origin,
                    "body" to body,
                    "version" to version(),
                    "email" to senderEmail(),
                    "os" to "${System.getProperty("os.name")} ${System.getProperty("os.version")}"
                )
            )
            // The URL, and the redirect and connect settings of the given client, come from the
            // caller. This request allows 30 seconds.
            val request = HttpRequest.newBuilder(url)
                .timeout(Duration.ofSeconds(30))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(document))
                .build()
            val response = httpClient.send(request, HttpResponse.BodyHandlers.ofString())
            if (response.statusCode() in 200..299) {
                Unit.right()
            } else {
                // Only the status is logged; the body is not.
                logger.info("response code: ${response.statusCode()} from the support endpoint")
                // The response body is dropped; the caller gets only the status.
                IllegalStateException("The support service answered ${response.statusCode()}").left()
            }
        } catch (t: Throwable) {
            // Fatal errors are rethrown. Anything else becomes the Left, including a failure to
            // write the document.
            t.nonFatalOrThrow().left()
        }
    }

    companion object {
        /** The system property that points the messages at the support service. */
        const val URL_PROPERTY = "alrelin.support.url"
        /**
         * Used when the property is unset or blank.
         */
        const val DEFAULT_URL = "http://127.0.0.1:8784/support"

        fun fromSystemProperties(httpClient: HttpClient, version: () -> String, senderEmail: () -> String?): SupportApi =
            SupportApi(
                URI(System.getProperty(URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_URL),
                httpClient,
                version,
                senderEmail
            )
    }
}
