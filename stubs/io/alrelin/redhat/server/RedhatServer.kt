// Stand-in for the remote Red Hat services the Red Hat cluster wizard calls (its single sign-on, the managed Kafka instances list, service accounts and ACLs), which this machine cannot reach: a small local server that signs a user in, lists the Kafka brokers of this machine as the instances, and keeps service accounts and ACLs in a local folder.
package io.alrelin.redhat.server

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.crypto.RSASSASigner
import com.nimbusds.jose.crypto.RSASSAVerifier
import com.nimbusds.jose.jwk.JWKSet
import com.nimbusds.jose.jwk.RSAKey
import com.nimbusds.jose.jwk.gen.RSAKeyGenerator
import com.nimbusds.jwt.JWTClaimsSet
import com.nimbusds.jwt.SignedJWT
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.net.URLEncoder
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.nio.file.StandardCopyOption
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Duration
import java.time.Instant
import java.util.Base64
import java.util.Date
import java.util.Properties
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.apache.kafka.clients.admin.Admin
import org.apache.kafka.clients.admin.AdminClientConfig
import org.apache.kafka.common.acl.AccessControlEntry
import org.apache.kafka.common.acl.AclBinding
import org.apache.kafka.common.acl.AclOperation
import org.apache.kafka.common.acl.AclPermissionType
import org.apache.kafka.common.errors.SecurityDisabledException
import org.apache.kafka.common.resource.PatternType
import org.apache.kafka.common.resource.ResourcePattern
import org.apache.kafka.common.resource.ResourceType

/**
 * Answers the calls of the program's Red Hat wizard (io.alrelin.connectors.Redhat, its login
 * through OIDCClient, and the token address its OAUTHBEARER settings name), under the address of
 * `alrelin.redhat.url` (default http://127.0.0.1:8788):
 *
 * - single sign-on, as the realm `/auth/realms/redhat-external` of an OpenID Connect provider:
 *   `.well-known/openid-configuration`, `protocol/openid-connect/certs` (the key that checks its
 *   tokens), `protocol/openid-connect/auth` (a login page where the user gives an email: code flow,
 *   PKCE S256 required, loopback redirect only) and `protocol/openid-connect/token` (grants
 *   `authorization_code`, and `client_credentials` for the service accounts made below, with their
 *   id and secret in the form or as HTTP Basic);
 * - `GET /api/kafkas_mgmt/v1/kafkas`: the Kafka instances, which are the brokers given to the
 *   stand-in (default 127.0.0.1:9092), each asked for its cluster id when listed: `ready` when it
 *   answers, `failed` when not, owned by the signed-in user;
 * - `POST /api/kafkas_mgmt/v1/service_accounts` (`name`, `description`): makes a service account
 *   with a new client id and secret (kept in `service-accounts.json` of the state folder, the secret
 *   only as its SHA-256), answered once with the secret;
 * - `POST /api/kafkas_mgmt/v1/acls` (`principal`, `resource_type`, `resource_name`, `pattern_type`,
 *   `operation`, `permission`, as Kafka names them): checks the binding, keeps it in `acls.json` and
 *   creates it on each broker; a broker with no authorizer cannot hold it, which the answer says
 *   (`applied`); `GET` lists the kept ones.
 *
 * The API calls need a user's access token of this stand-in (`Authorization: Bearer`). The signing
 * key is made at each start, so a restart signs everyone out. The host of the address must be on
 * this machine.
 */
class RedhatServer(
    val url: String,
    private val clientId: String,
    private val brokers: List<String>,
    private val state: Path
) {
    private val address = URI.create(url)
    private val realm = "${address.path.orEmpty().trimEnd('/')}$REALM"
    private val issuer = "$url$REALM"
    private val api = "${address.path.orEmpty().trimEnd('/')}/api/kafkas_mgmt/v1"
    private val mapper = ObjectMapper()
    private val random = SecureRandom()
    private val signingKey: RSAKey = RSAKeyGenerator(2048).keyID(UUID.randomUUID().toString()).generate()
    private val signer = RSASSASigner(signingKey)
    private val verifier = RSASSAVerifier(signingKey.toPublicJWK())
    private val codes = ConcurrentHashMap<String, PendingCode>()
    private lateinit var server: HttpServer

    private data class PendingCode(val email: String, val redirectUri: String, val challenge: String, val nonce: String?, val expiresAt: Instant)

    private class Refused(val status: Int, val error: String, message: String) : Exception(message)

    fun start(): RedhatServer {
        val host = InetAddress.getByName(address.host)
        require(host.isLoopbackAddress) { "The Red Hat stand-in runs on this machine only, not on ${address.host}" }
        Files.createDirectories(state)
        server = HttpServer.create(InetSocketAddress(host, if (address.port > 0) address.port else 80), 0)
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (refused: Refused) {
                json(exchange, refused.status, mapOf("error" to refused.error, "error_description" to refused.message, "reason" to refused.message))
            } catch (e: Exception) {
                e.printStackTrace()
                json(exchange, 500, mapOf("error" to "server_error", "reason" to "Failed: ${e.message}"))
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
        val method = exchange.requestMethod
        when (val path = exchange.requestURI.path) {
            "$realm/.well-known/openid-configuration" -> json(exchange, 200, discovery())
            "$realm/protocol/openid-connect/certs" -> send(exchange, 200, "application/json", JWKSet(signingKey.toPublicJWK()).toString(true))
            "$realm/protocol/openid-connect/auth" -> when (method) {
                "GET" -> loginPage(exchange, checkLogin(query(exchange)))
                "POST" -> login(exchange, form(exchange))
                else -> throw Refused(405, "invalid_request", "Method $method not allowed")
            }
            "$realm/protocol/openid-connect/token" ->
                if (method == "POST") token(exchange, form(exchange)) else throw Refused(405, "invalid_request", "Only POST")
            "$api/kafkas" -> if (method == "GET") listInstances(exchange, user(exchange)) else throw Refused(405, "invalid_request", "Only GET")
            "$api/service_accounts" -> if (method == "POST") createServiceAccount(exchange, user(exchange)) else throw Refused(405, "invalid_request", "Only POST")
            "$api/acls" -> when (method) {
                "POST" -> createAcl(exchange, user(exchange))
                "GET" -> { user(exchange); json(exchange, 200, mapOf("kind" to "AclBindingList", "items" to read(ACLS))) }
                else -> throw Refused(405, "invalid_request", "Method $method not allowed")
            }
            else -> throw Refused(404, "not_found", "No such path: $path")
        }
    }

    /**
     * This discovery document names only the endpoints served here, with no userinfo or
     * end-session endpoint, which Red Hat's single sign-on also publishes.
     */
    private fun discovery() = mapOf(
        "issuer" to issuer,
        "authorization_endpoint" to "$issuer/protocol/openid-connect/auth",
        "token_endpoint" to "$issuer/protocol/openid-connect/token",
        "jwks_uri" to "$issuer/protocol/openid-connect/certs",
        "response_types_supported" to listOf("code"),
        "grant_types_supported" to listOf("authorization_code", "client_credentials"),
        "subject_types_supported" to listOf("public"),
        "id_token_signing_alg_values_supported" to listOf("RS256"),
        "code_challenge_methods_supported" to listOf("S256"),
        "token_endpoint_auth_methods_supported" to listOf("none", "client_secret_post", "client_secret_basic"),
        "scopes_supported" to listOf("openid", "email", "profile")
    )

    // --- Single sign-on ---

    private fun checkLogin(params: Map<String, String>): Map<String, String> {
        if (params["client_id"] != clientId) throw Refused(400, "unauthorized_client", "Unknown client ${params["client_id"]}")
        if (params["response_type"] != "code") throw Refused(400, "unsupported_response_type", "Only the authorization code flow is served")
        val redirect = params["redirect_uri"]?.let { runCatching { URI.create(it) }.getOrNull() }
            ?: throw Refused(400, "invalid_request", "No valid redirect_uri")
        val loopback = redirect.scheme == "http" && redirect.host != null &&
            runCatching { InetAddress.getByName(redirect.host).isLoopbackAddress }.getOrDefault(false)
        if (!loopback) throw Refused(400, "invalid_request", "The redirect_uri must be a loopback address")
        if (params["code_challenge_method"] != "S256" || params["code_challenge"].isNullOrBlank()) {
            throw Refused(400, "invalid_request", "PKCE with S256 is required")
        }
        return params.filterKeys { it in setOf("client_id", "redirect_uri", "state", "nonce", "code_challenge", "code_challenge_method", "response_type", "scope") }
    }

    /**
     * Any well-formed email is accepted with no password asked, unlike Red Hat's single sign-on,
     * which checks the account's credentials before it hands back a code.
     */
    private fun loginPage(exchange: HttpExchange, carried: Map<String, String>) {
        val hidden = carried.entries.joinToString("") { (k, v) -> "<input type=\"hidden\" name=\"${escape(k)}\" value=\"${escape(v)}\">" }
        send(
            exchange, 200, "text/html; charset=utf-8",
            "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Red Hat login (local stand-in)</title></head><body>" +
                "<h1>Log in to your Red Hat account</h1><p>Local stand-in: no password is asked.</p>" +
                "<form method=\"post\" action=\"$realm/protocol/openid-connect/auth\">$hidden" +
                "<p><label>Email <input type=\"email\" name=\"email\" required autofocus></label></p>" +
                "<p><button type=\"submit\">Log in</button></p></form></body></html>"
        )
    }

    private fun login(exchange: HttpExchange, params: Map<String, String>) {
        val carried = checkLogin(params)
        val email = params["email"]?.trim().orEmpty()
        if (!EMAIL.matches(email)) throw Refused(400, "invalid_request", "Please give a valid email address")
        val code = randomToken()
        codes[code] = PendingCode(email, carried.getValue("redirect_uri"), carried.getValue("code_challenge"), carried["nonce"], Instant.now().plus(CODE_LIFETIME))
        val redirect = carried.getValue("redirect_uri")
        val back = redirect + (if ('?' in redirect) "&" else "?") + "code=${encode(code)}" + (carried["state"]?.let { "&state=${encode(it)}" } ?: "")
        exchange.responseHeaders.add("Location", back)
        exchange.sendResponseHeaders(302, -1)
    }

    private fun token(exchange: HttpExchange, params: Map<String, String>) {
        when (params["grant_type"]) {
            "authorization_code" -> {
                if (params["client_id"] != clientId) throw Refused(401, "invalid_client", "Unknown client")
                val pending = params["code"]?.let { codes.remove(it) } ?: throw Refused(400, "invalid_grant", "Unknown or used code")
                if (pending.expiresAt.isBefore(Instant.now())) throw Refused(400, "invalid_grant", "The code has expired")
                if (pending.redirectUri != params["redirect_uri"]) throw Refused(400, "invalid_grant", "The redirect_uri does not match")
                val verifierText = params["code_verifier"] ?: throw Refused(400, "invalid_grant", "No code_verifier")
                if (sha256Url(verifierText) != pending.challenge) throw Refused(400, "invalid_grant", "The code_verifier does not match")
                val now = Instant.now()
                val subject = UUID.nameUUIDFromBytes(pending.email.lowercase().toByteArray()).toString()
                val id = claims(subject, clientId, now).claim("email", pending.email).claim("preferred_username", pending.email)
                    .apply { if (pending.nonce != null) claim("nonce", pending.nonce) }.build()
                val access = claims(subject, issuer, now).claim("azp", clientId).claim("typ", "Bearer")
                    .claim("email", pending.email).claim("scope", "openid email profile").build()
                // No refresh token is returned, so a fresh user token here needs a new code flow,
                // unlike Red Hat's single sign-on, whose code grant also returns a refresh token.
                json(exchange, 200, mapOf("token_type" to "Bearer", "access_token" to sign(access), "id_token" to sign(id), "expires_in" to TOKEN_LIFETIME.seconds))
            }
            "client_credentials" -> {
                val (id, secret) = clientCredentials(exchange, params) ?: throw Refused(401, "invalid_client", "Client id and secret are required")
                val account = read(SERVICE_ACCOUNTS).firstOrNull { it.path("client_id").asText() == id }
                if (account == null || account.path("secret_sha256").asText() != sha256Hex(secret)) {
                    throw Refused(401, "invalid_client", "Invalid client credentials")
                }
                val access = claims(id, issuer, Instant.now()).claim("azp", id).claim("typ", "Bearer")
                    .claim("clientId", id).claim("scope", params["scope"] ?: "profile").build()
                log("Token for the service account $id")
                json(exchange, 200, mapOf("token_type" to "Bearer", "access_token" to sign(access), "expires_in" to TOKEN_LIFETIME.seconds))
            }
            else -> throw Refused(400, "unsupported_grant_type", "Unsupported grant_type ${params["grant_type"]}")
        }
    }

    private fun clientCredentials(exchange: HttpExchange, params: Map<String, String>): Pair<String, String>? {
        val basic = exchange.requestHeaders.getFirst("Authorization")?.takeIf { it.startsWith("Basic ") }?.removePrefix("Basic ")
        if (basic != null) {
            val decoded = runCatching { String(Base64.getDecoder().decode(basic.trim()), Charsets.UTF_8) }.getOrNull() ?: return null
            if (':' !in decoded) return null
            return URLDecoder.decode(decoded.substringBefore(':'), Charsets.UTF_8) to URLDecoder.decode(decoded.substringAfter(':'), Charsets.UTF_8)
        }
        return params["client_id"]?.let { id -> params["client_secret"]?.let { id to it } }
    }

    private fun claims(subject: String, audience: String, now: Instant) = JWTClaimsSet.Builder()
        .issuer(issuer).audience(audience).subject(subject)
        .issueTime(Date.from(now)).expirationTime(Date.from(now.plus(TOKEN_LIFETIME)))
        .jwtID(UUID.randomUUID().toString())

    private fun sign(claims: JWTClaimsSet): String =
        SignedJWT(JWSHeader.Builder(JWSAlgorithm.RS256).keyID(signingKey.keyID).build(), claims).apply { sign(signer) }.serialize()

    /** The email of the user whose access token the request carries. */
    private fun user(exchange: HttpExchange): String {
        val token = exchange.requestHeaders.getFirst("Authorization")?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")?.trim()
            ?: throw Refused(401, "unauthorized", "An access token is required")
        val jwt = runCatching { SignedJWT.parse(token) }.getOrNull()?.takeIf { runCatching { it.verify(verifier) }.getOrDefault(false) }
            ?: throw Refused(401, "unauthorized", "The access token is not one of this service")
        val claims = jwt.jwtClaimsSet
        if (claims.issuer != issuer || claims.expirationTime?.before(Date()) != false) throw Refused(401, "unauthorized", "The access token has expired")
        return claims.getStringClaim("email") ?: throw Refused(403, "forbidden", "A service account cannot manage the instances")
    }

    // --- Management API ---

    private fun listInstances(exchange: HttpExchange, owner: String) {
        val items = brokers.mapIndexed { index, bootstrap ->
            val clusterId = runCatching { withAdmin(bootstrap) { it.describeCluster().clusterId().get(5, TimeUnit.SECONDS) } }.getOrNull()
            // The cloud_provider and region are fixed to local and loopback, where the managed
            // Kafka API reports the cloud and region each instance runs in.
            mapOf(
                "id" to (clusterId ?: "unreachable-${index + 1}"),
                "kind" to "Kafka",
                "href" to "${api}/kafkas/${clusterId ?: "unreachable-${index + 1}"}",
                "name" to "local-kafka-${bootstrap.replace(Regex("[^A-Za-z0-9]+"), "-")}",
                "status" to if (clusterId != null) "ready" else "failed",
                "cloud_provider" to "local",
                "region" to "loopback",
                "owner" to owner,
                "bootstrap_server_host" to bootstrap
            )
        }
        log("Listed ${items.size} instance(s) for $owner")
        // Query parameters such as page and size are ignored, so every broker always comes back on
        // page 1, unlike the managed Kafka API, which pages its list by them.
        json(exchange, 200, mapOf("kind" to "KafkaRequestList", "page" to 1, "size" to items.size, "total" to items.size, "items" to items))
    }

    private fun createServiceAccount(exchange: HttpExchange, owner: String) {
        val body = body(exchange)
        val name = body.path("name").asText("")
        if (!SERVICE_ACCOUNT_NAME.matches(name)) {
            throw Refused(400, "bad_request", "The name must be 1 to 50 lowercase letters, digits and hyphens, starting with a letter and not ending with a hyphen")
        }
        val description = body.path("description").asText("")
        if (description.length > 255) throw Refused(400, "bad_request", "The description is longer than 255 characters")
        val secret = UUID.randomUUID().toString()
        val account = mapper.createObjectNode().apply {
            put("id", UUID.randomUUID().toString())
            put("kind", "ServiceAccount")
            put("client_id", "srvc-acct-${UUID.randomUUID()}")
            put("name", name)
            put("description", description)
            put("owner", owner)
            put("created_at", Instant.now().toString())
        }
        synchronized(this) {
            val accounts = read(SERVICE_ACCOUNTS)
            if (accounts.any { it.path("name").asText() == name && it.path("owner").asText() == owner }) {
                throw Refused(409, "conflict", "You already have a service account named $name")
            }
            write(SERVICE_ACCOUNTS, accounts + listOf(account.deepCopy().put("secret_sha256", sha256Hex(secret))))
        }
        log("Service account ${account.path("client_id").asText()} ($name) made for $owner")
        json(exchange, 202, account.put("client_secret", secret))
    }

    private fun createAcl(exchange: HttpExchange, owner: String) {
        val body = body(exchange)
        val principal = body.path("principal").asText("")
        if (!principal.startsWith("User:") || principal.length <= 5) throw Refused(400, "bad_request", "The principal must be User:<name>")
        fun <E : Enum<E>> field(name: String, values: Array<E>, unusable: Set<String>): E {
            val text = body.path(name).asText("").uppercase()
            return values.firstOrNull { it.name == text && it.name !in unusable }
                ?: throw Refused(400, "bad_request", "'$name' must be one of ${values.map { it.name }.filter { it !in unusable }}")
        }
        val binding = AclBinding(
            ResourcePattern(
                field("resource_type", ResourceType.values(), setOf("UNKNOWN", "ANY")),
                body.path("resource_name").asText("").ifEmpty { throw Refused(400, "bad_request", "'resource_name' is required") },
                field("pattern_type", PatternType.values(), setOf("UNKNOWN", "ANY", "MATCH"))
            ),
            AccessControlEntry(
                principal, "*",
                field("operation", AclOperation.values(), setOf("UNKNOWN", "ANY")),
                field("permission", AclPermissionType.values(), setOf("UNKNOWN", "ANY"))
            )
        )
        val results = brokers.map { bootstrap ->
            val outcome = runCatching { withAdmin(bootstrap) { it.createAcls(listOf(binding)).all().get(10, TimeUnit.SECONDS) } }
            val cause = (outcome.exceptionOrNull() as? ExecutionException)?.cause ?: outcome.exceptionOrNull()
            mapOf(
                "bootstrap_server_host" to bootstrap,
                "applied" to outcome.isSuccess,
                "reason" to when {
                    outcome.isSuccess -> null
                    cause is SecurityDisabledException -> "the broker has no authorizer, so it holds no ACL"
                    else -> cause?.message ?: cause?.javaClass?.simpleName
                }
            )
        }
        val kept = mapper.valueToTree<ObjectNode>(
            mapOf(
                "kind" to "AclBinding",
                "principal" to principal,
                "resource_type" to binding.pattern().resourceType().name,
                "resource_name" to binding.pattern().name(),
                "pattern_type" to binding.pattern().patternType().name,
                "operation" to binding.entry().operation().name,
                "permission" to binding.entry().permissionType().name,
                "created_by" to owner,
                "brokers" to results
            )
        )
        synchronized(this) { write(ACLS, read(ACLS) + listOf(kept)) }
        log("ACL $binding kept; ${results.count { it["applied"] == true }} of ${results.size} broker(s) hold it")
        json(exchange, 201, kept)
    }

    private fun <T> withAdmin(bootstrap: String, action: (Admin) -> T): T {
        val properties = Properties().apply {
            put(AdminClientConfig.BOOTSTRAP_SERVERS_CONFIG, bootstrap)
            put(AdminClientConfig.REQUEST_TIMEOUT_MS_CONFIG, 5000)
            put(AdminClientConfig.DEFAULT_API_TIMEOUT_MS_CONFIG, 5000)
            put(AdminClientConfig.CLIENT_ID_CONFIG, "alrelin-redhat-stand-in")
        }
        return Admin.create(properties).use(action)
    }

    // --- State folder ---

    private fun read(file: String): List<ObjectNode> {
        val path = state.resolve(file)
        if (!Files.exists(path)) return emptyList()
        return (mapper.readTree(path.toFile()) as? ArrayNode)?.filterIsInstance<ObjectNode>().orEmpty()
    }

    private fun write(file: String, items: List<JsonNode>) {
        val temporary = Files.createTempFile(state, ".$file", ".tmp")
        Files.writeString(temporary, mapper.writerWithDefaultPrettyPrinter().writeValueAsString(items))
        Files.move(temporary, state.resolve(file), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE)
    }

    // --- HTTP ---

    private fun body(exchange: HttpExchange): ObjectNode =
        runCatching { mapper.readTree(exchange.requestBody.readBytes()) }.getOrNull() as? ObjectNode
            ?: throw Refused(400, "bad_request", "The body must be a JSON object")

    private fun query(exchange: HttpExchange) = decodeForm(exchange.requestURI.rawQuery ?: "")

    private fun form(exchange: HttpExchange) = decodeForm(String(exchange.requestBody.readBytes(), Charsets.UTF_8))

    private fun decodeForm(text: String): Map<String, String> = text.split('&').filter { it.isNotEmpty() }.associate { pair ->
        URLDecoder.decode(pair.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(if ('=' in pair) pair.substringAfter('=') else "", Charsets.UTF_8)
    }

    private fun json(exchange: HttpExchange, status: Int, body: Any) = send(exchange, status, "application/json", mapper.writeValueAsString(body))

    private fun send(exchange: HttpExchange, status: Int, contentType: String, body: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", contentType)
        exchange.responseHeaders.add("Cache-Control", "no-store")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun randomToken(): String = ByteArray(32).also { random.nextBytes(it) }.let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }

    private fun sha256Url(text: String): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.US_ASCII)))

    private fun sha256Hex(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }

    private fun encode(text: String) = URLEncoder.encode(text, Charsets.UTF_8)

    private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun log(message: String) = println("[Red Hat stand-in] $message")

    companion object {
        const val URL_PROPERTY = "alrelin.redhat.url"
        const val DEFAULT_URL = "http://127.0.0.1:8788"
        const val CLIENT_ID_PROPERTY = "alrelin.redhat.client-id"
        const val DEFAULT_CLIENT_ID = "alrelin-desktop"
        const val REALM = "/auth/realms/redhat-external"
        private const val SERVICE_ACCOUNTS = "service-accounts.json"
        private const val ACLS = "acls.json"
        private val TOKEN_LIFETIME: Duration = Duration.ofMinutes(15)
        private val CODE_LIFETIME: Duration = Duration.ofMinutes(5)
        private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
        private val SERVICE_ACCOUNT_NAME = Regex("^[a-z]([-a-z0-9]{0,48}[a-z0-9])?$")

        /**
         * Runs the stand-in until stopped. Arguments: the state folder (default
         * `~/.alrelin-stand-ins/redhat`, made if missing), then the brokers to list as instances
         * (default 127.0.0.1:9092). `-Dalrelin.redhat.url` sets its address and
         * `-Dalrelin.redhat.client-id` the program's client id (default alrelin-desktop).
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val folder = args.getOrNull(0)?.let { Paths.get(it) }
                ?: Paths.get(System.getProperty("user.home"), ".alrelin-stand-ins", "redhat")
            val brokers = args.drop(1).ifEmpty { listOf("127.0.0.1:9092") }
            val url = (System.getProperty(URL_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_URL).trimEnd('/')
            val clientId = System.getProperty(CLIENT_ID_PROPERTY)?.takeIf { it.isNotBlank() } ?: DEFAULT_CLIENT_ID
            val server = RedhatServer(url, clientId, brokers, folder.toAbsolutePath()).start()
            Runtime.getRuntime().addShutdownHook(Thread { server.stop() })
            println("Red Hat stand-in listening at $url (realm $REALM, client id $clientId), instances ${brokers.joinToString()}, state in ${folder.toAbsolutePath()}")
            Thread.currentThread().join()
        }
    }
}
