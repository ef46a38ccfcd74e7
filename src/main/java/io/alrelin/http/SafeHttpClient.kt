package io.alrelin.http

import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.time.Duration

/**
 * How a request made by [SafeHttpClient] authenticates.
 */
sealed class SafeHttpClientAuth {
    abstract val headerValue: String

    data class Bearer(val token: String) : SafeHttpClientAuth() {
        /**
         * The token is sent as given, after "Bearer ".
         */
        override val headerValue: String get() = "Bearer $token"
    }
}

/**
 * Plain HTTP calls returning the response body as text. Nothing throws: a connection failure or a
 * status outside 2xx comes back as a Left.
 */
object SafeHttpClient {

    /**
     * One client serves every call. Redirects are followed except from HTTPS to HTTP, and
     * connecting may take up to 30 seconds.
     */
    private val client: HttpClient = HttpClient.newBuilder()
        .followRedirects(HttpClient.Redirect.NORMAL)
        .connectTimeout(Duration.ofSeconds(30))
        .build()

    suspend fun get(url: String, auth: SafeHttpClientAuth? = null): Either<Throwable, String> =
        send(request(url, auth).GET().build())

    suspend fun post(url: String, body: String, auth: SafeHttpClientAuth? = null): Either<Throwable, String> =
        send(
            request(url, auth)
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body))
                .build()
        )

    private fun request(url: String, auth: SafeHttpClientAuth?): HttpRequest.Builder =
        HttpRequest.newBuilder(URI.create(url))
            .timeout(Duration.ofSeconds(60))
            .apply { auth?.let { header("Authorization", it.headerValue) } }

    /**
     * client.send blocks the thread, hence the IO dispatcher.
     */
    private suspend fun send(request: HttpRequest): Either<Throwable, String> = withContext(Dispatchers.IO) {
        try {
            val response = client.send(request, HttpResponse.BodyHandlers.ofString())
            if (response.statusCode() in 200..299) {
                response.body().right()
            } else {
                // The response body goes into the message, so the Left shows what the server
                // answered.
                IOException("HTTP ${response.statusCode()} from ${request.method()} ${request.uri()}: ${response.body()}").left()
            }
        } catch (t: Throwable) {
            // A refused connection fails with no message of its own: the failure names the request and its cause.
            val cause = t.nonFatalOrThrow().javaClass.simpleName + (generateSequence(t) { it.cause }.firstNotNullOfOrNull { it.message }?.let { ": $it" } ?: "")
            // Fatal errors are rethrown above. E.g. "GET <uri> failed: ConnectException" when no
            // exception in the chain has a message.
            IOException("${request.method()} ${request.uri()} failed: $cause", t).left()
        }
    }
}
