// Stand-in for the remote Alrelin account platform (sending a new verification email to a signed-in user), which this machine cannot reach: a small local server that checks the user's id token and writes the email into a local outbox folder.
package io.alrelin.platform.server

import com.fasterxml.jackson.databind.ObjectMapper
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.jwk.source.RemoteJWKSet
import com.nimbusds.jose.proc.JWSVerificationKeySelector
import com.nimbusds.jose.proc.SecurityContext
import com.nimbusds.jose.util.DefaultResourceRetriever
import com.nimbusds.jwt.JWTClaimsSet
import com.nimbusds.jwt.proc.DefaultJWTClaimsVerifier
import com.nimbusds.jwt.proc.DefaultJWTProcessor
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URL
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.concurrent.Executors

/**
 * Answers the call of the program's PlatformApiClient, under the address of `alrelin.platform.url`:
 *
 * - `GET /c/v2/users/send-verification-email-from-connected-user` with `Authorization: Bearer <id
 *   token>`: the id token must be one the sign-in service issued (signed with a key of its JWKS,
 *   its issuer, not expired) and name an email; the stand-in then writes a verification email to
 *   that address as a file `<time>-<email>.eml` of the outbox folder (it sends no mail) and answers
 *   200 with `{"email": ..., "sent_at": ...}`; a missing or bad token gets 401. The email's link is
 *   one the sign-in service makes for the token (`POST /email-verifications`): opened within a
 *   day, it verifies the email there, which keeps whether each email is verified.
 *
 * The sign-in service is the one of `alrelin.auth.url` (default http://127.0.0.1:8780, the
 * sign-in stand-in); its keys are read from its discovery document. The host of the address must
 * be on this machine.
 */
class PlatformServer(val url: String, private val signInUrl: String, private val outbox: Path) {
    private val address = URI.create(url)
    private val prefix = address.path.orEmpty().trimEnd('/')
    private val mapper = ObjectMapper()
    private val processor by lazy { tokenProcessor() }
    private lateinit var server: HttpServer

    private class Refused(val status: Int, message: String) : Exception(message)

    fun start(): PlatformServer {
        val host = InetAddress.getByName(address.host)
        require(host.isLoopbackAddress) { "The platform stand-in runs on this machine only, not on ${address.host}" }
        Files.createDirectories(outbox)
        server = HttpServer.create(InetSocketAddress(host, if (address.port > 0) address.port else 80), 0)
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (refused: Refused) {
                json(exchange, refused.status, mapOf("message" to refused.message))
            } catch (e: Exception) {
                e.printStackTrace()
                json(exchange, 500, mapOf("message" to "Failed: ${e.message}"))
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
        if (exchange.requestMethod != "GET") throw Refused(405, "Only GET")
        when (exchange.requestURI.path) {
            "$prefix/c/v2/users/send-verification-email-from-connected-user" -> sendVerification(exchange)
            else -> throw Refused(404, "Not found")
        }
    }

    private fun sendVerification(exchange: HttpExchange) {
        val token = exchange.requestHeaders.getFirst("Authorization")?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")?.trim()
            ?: throw Refused(401, "An id token is required (Authorization: Bearer)")
        val claims: JWTClaimsSet = runCatching { processor.process(token, null) }
            .getOrElse { throw Refused(401, "The id token is not valid: ${it.message}") }
        val email = claims.getStringClaim("email")?.takeIf { EMAIL.matches(it) }
            ?: throw Refused(400, "The id token names no email")
        val name = claims.getStringClaim("name") ?: email
        val link = verificationLink(token)
        val now = Instant.now()
        val message = listOf(
            "From: Alrelin <no-reply@alrelin.invalid>",
            "To: $name <$email>",
            "Date: ${DateTimeFormatter.RFC_1123_DATE_TIME.format(now.atZone(ZoneOffset.UTC))}",
            "Subject: Verify your email address for Alrelin",
            "Content-Type: text/plain; charset=utf-8",
            "",
            "Hello $name,",
            "",
            "Please confirm that $email is your email address by opening this link within a day:",
            "",
            link,
            "",
            "If you did not ask for it, you can ignore this email."
        ).joinToString("\r\n", postfix = "\r\n")
        val file = outbox.resolve("${FILE_TIME.format(now)}-${email.replace(Regex("[^A-Za-z0-9@._-]"), "_")}.eml")
        Files.writeString(file, message)
        log("Verification email for $email written to $file")
        json(exchange, 200, mapOf("email" to email, "sent_at" to now.toString()))
    }

    /** Asks the sign-in service for the link that verifies the email of [idToken]. */
    private fun verificationLink(idToken: String): String {
        val request = HttpRequest.newBuilder(URI.create("${signInUrl.trimEnd('/')}/email-verifications"))
            .header("Authorization", "Bearer $idToken").POST(HttpRequest.BodyPublishers.noBody()).build()
        val response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString())
        if (response.statusCode() != 200) throw Refused(502, "The sign-in service made no verification link: ${response.body()}")
        return mapper.readTree(response.body()).path("link").asText()
    }

    /** Checks id tokens with the sign-in service's keys, as named by its discovery document. */
    private fun tokenProcessor(): DefaultJWTProcessor<SecurityContext> {
        val issuer = signInUrl.trimEnd('/')
        val discovery = mapper.readTree(URL("$issuer/.well-known/openid-configuration"))
        val jwks = discovery.path("jwks_uri").asText().takeIf { it.isNotEmpty() } ?: "$issuer/jwks"
        return DefaultJWTProcessor<SecurityContext>().apply {
            jwsKeySelector = JWSVerificationKeySelector(JWSAlgorithm.RS256, RemoteJWKSet(URL(jwks), DefaultResourceRetriever(5000, 5000)))
            jwtClaimsSetVerifier = DefaultJWTClaimsVerifier(
                JWTClaimsSet.Builder().issuer(discovery.path("issuer").asText(issuer)).build(),
                setOf("sub", "exp", "iat", "email")
            )
        }
    }

    private fun json(exchange: HttpExchange, status: Int, body: Any) {
        val bytes = mapper.writeValueAsBytes(body)
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun log(message: String) = println("[platform stand-in] $message")

    companion object {
        const val URL_PROPERTY = "alrelin.platform.url"
        const val DEFAULT_URL = "http://127.0.0.1:8786"
        private const val AUTH_URL_PROPERTY = "alrelin.auth.url"
        private const val DEFAULT_AUTH_URL = "http://127.0.0.1:8780"
        private val EMAIL = Regex("[^@\\s]+@[^@\\s]+")
        private val FILE_TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmssSSS'Z'").withZone(ZoneOffset.UTC)

        /**
         * Runs the stand-in until stopped: the argument is the outbox folder (default
         * `~/.alrelin-stand-ins/outbox`, made if missing); `-Dalrelin.platform.url` sets its address
         * and `-Dalrelin.auth.url` the sign-in service whose tokens it takes.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val folder = args.firstOrNull()?.let { Paths.get(it) }
                ?: Paths.get(System.getProperty("user.home"), ".alrelin-stand-ins", "outbox")
            val url = (System.getProperty(URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_URL).trimEnd('/')
            val signIn = System.getProperty(AUTH_URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_AUTH_URL
            val server = PlatformServer(url, signIn, folder.toAbsolutePath()).start()
            Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
            println("Platform stand-in listening at $url (tokens of $signIn), writing emails to ${folder.toAbsolutePath()}")
            Thread.currentThread().join()
        }
    }
}
