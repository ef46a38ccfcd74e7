/*
 * Turns lists of cluster definitions into a JSON export and back, optionally encrypting the whole
 * list with a password. serialize writes each definition through the write overloads into a
 * document, then either prints it or encrypts its bytes into a second envelope. deserialize checks
 * the envelope, decrypts when it holds an encryption block, then reads each cluster through
 * ClusterDefinitionBuilder and keeps the first error. Failures of reading come back as a
 * ConfigError on the left; writing returns text directly. The one mapper and one random source are
 * shared by every call.
 */
package io.alrelin.clustersconfig.japi

import arrow.core.Either
import arrow.core.flatMap
import arrow.core.left
import arrow.core.right
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import io.alrelin.clustersconfig.api.models.ClusterDefinition
import io.alrelin.clustersconfig.api.models.ClusterDefinition.HttpAuth
import io.alrelin.clustersconfig.api.models.ClusterDefinition.JmxAuth
import io.alrelin.clustersconfig.api.models.ClusterDefinition.KafkaConnect
import io.alrelin.clustersconfig.api.models.ClusterDefinition.MetricsMethod
import io.alrelin.clustersconfig.api.models.ClusterDefinition.SSH
import io.alrelin.clustersconfig.api.models.Store
import io.alrelin.clustersconfig.cluster.GroupsDefinition
import io.alrelin.clustersconfig.internal.ScalaValues
import io.alrelin.clustersconfig.properties.PropertiesMap
import io.alrelin.clustersconfig.properties.PropertyValue
import io.alrelin.common.scala.config.ClusterDefinitionBuilder
import io.alrelin.common.scala.config.ConfigError
import io.alrelin.primitives.types.Secret
import java.nio.file.Path
import java.security.GeneralSecurityException
import java.security.SecureRandom
import java.util.Base64
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * Writes cluster definitions as text and reads them back, for the export and import of cluster
 * configurations. The text is a JSON document:
 *
 *     {"format": "alrelin-clusters", "version": 1, "clusters": [...]}
 *
 * or, protected by a password, the same document encrypted with AES-GCM under a key derived from
 * the password with PBKDF2:
 *
 *     {"format": "alrelin-clusters", "version": 1,
 *      "encryption": {"cipher": "AES/GCM/NoPadding", "kdf": "PBKDF2WithHmacSHA256", "iterations": ..., "salt": ..., "iv": ...},
 *      "data": "..."}
 */
object ClusterConfigSerializationJapi {
    /**
     * readEnvelope refuses any text without this exact format name.
     */
    private const val FORMAT = "alrelin-clusters"
    /**
     * Files with a version outside 1..VERSION are refused, so raising VERSION keeps version 1
     * files readable.
     */
    private const val VERSION = 1

    private const val CIPHER = "AES/GCM/NoPadding"
    private const val KDF = "PBKDF2WithHmacSHA256"
    /**
     * Written into each encrypted export; decrypt uses the count stored in the file, so changing
     * this leaves older exports readable.
     */
    private const val ITERATIONS = 210_000

    // Bounds the work a received file can ask for.
    private const val MAX_ITERATIONS = 10_000_000
    /**
     * A 256-bit AES key derived from the password.
     */
    private const val KEY_BITS = 256
    /**
     * The GCM authentication tag length, used when encrypting and decrypting.
     */
    private const val TAG_BITS = 128

    /**
     * The same mapper parses and writes for every call.
     */
    private val mapper = ObjectMapper()
    /**
     * Source of each export's salt and IV.
     */
    private val random = SecureRandom()

    /**
     * JvmStatic exposes these helpers to Java as static methods of the object.
     */
    @JvmStatic
    fun unwrapSecret(secret: Secret): String = secret.value

    @JvmStatic
    fun asString(value: PropertyValue<String>): String = value.value

    /**
     * The Scala map keeps the order in which toKotlin gives the properties.
     */
    @JvmStatic
    fun toMap(properties: PropertiesMap<String>): scala.collection.immutable.Map<String, String> =
        ScalaValues.orderedMap(properties.toKotlin())

    /**
     * Whether [text] is a protected export, which needs a password to be read.
     */
    fun requiresPassword(text: String): Either<ConfigError, Boolean> =
        readEnvelope(text).map { it.has("encryption") }

    /**
     * An empty or null password leaves the text unprotected.
     */
    fun serialize(clusters: List<ClusterDefinition>, password: String?): String {
        // The plain document is built first, so protected and unprotected exports hold the same
        // content.
        val document = mapper.createObjectNode()
            .put("format", FORMAT)
            .put("version", VERSION)
        document.putArray("clusters").apply { clusters.forEach { add(write(it)) } }
        // An empty password is treated like none, so the text is written unencrypted.
        return if (password.isNullOrEmpty()) {
            mapper.writerWithDefaultPrettyPrinter().writeValueAsString(document)
        } else {
            // The compact bytes of the document are encrypted; only the outer envelope is pretty
            // printed.
            mapper.writerWithDefaultPrettyPrinter().writeValueAsString(encrypt(mapper.writeValueAsBytes(document), password))
        }
    }

    /**
     * Relative key store, trust store and SSH key paths are taken from [baseDirectory] when one
     * is given.
     */
    fun deserialize(text: String, password: String?, baseDirectory: Path? = null): Either<ConfigError, List<ClusterDefinition>> =
        readEnvelope(text).flatMap { envelope ->
            if (envelope.has("encryption")) {
                // Without a password no decryption is tried; decrypted bytes that do not parse
                // give InvalidFormat.
                if (password.isNullOrEmpty()) ConfigError.PasswordRequired.left()
                else decrypt(envelope, password).flatMap { plain ->
                    Either.catch { mapper.readTree(plain) }
                        .mapLeft { ConfigError.InvalidFormat("the decrypted content is not JSON") }
                }
            } else envelope.right()
        }.flatMap { document ->
            val clusters = document.get("clusters")
            // Once one cluster fails, flatMap on the Left skips the rest, so the first bad
            // cluster's error is returned: with three clusters and a bad second one, the result is
            // the second's error.
            if (clusters == null || !clusters.isArray) ConfigError.InvalidFormat("no list of clusters").left()
            else clusters.fold(emptyList<ClusterDefinition>().right() as Either<ConfigError, List<ClusterDefinition>>) { acc, node ->
                acc.flatMap { read -> read(node, baseDirectory).map { read + it } }
            }
        }

    /**
     * Empty or malformed text fails here as InvalidFormat, before any version or encryption check.
     */
    private fun readEnvelope(text: String): Either<ConfigError, JsonNode> =
        Either.catch { mapper.readTree(text) }
            .mapLeft { ConfigError.InvalidFormat("the text is not JSON") }
            .flatMap { node ->
                when {
                    // A non-object node, or a missing or different format value, means the text is
                    // not an export of this format.
                    node == null || !node.isObject || node.path("format").asText() != FORMAT ->
                        ConfigError.InvalidFormat("it is not an Alrelin cluster export").left()

                    // A missing or non-numeric version reads as 0 and is reported as
                    // UnsupportedVersion(0).
                    node.path("version").asInt(0) !in 1..VERSION ->
                        ConfigError.UnsupportedVersion(node.path("version").asInt(0)).left()

                    else -> node.right()
                }
            }

    private fun key(password: String, salt: ByteArray, iterations: Int): SecretKeySpec {
        // Derives KEY_BITS bits with PBKDF2 from the password and salt.
        val spec = PBEKeySpec(password.toCharArray(), salt, iterations, KEY_BITS)
        try {
            return SecretKeySpec(SecretKeyFactory.getInstance(KDF).generateSecret(spec).encoded, "AES")
        } finally {
            // Wipes the spec's copy of the password even when derivation throws.
            spec.clearPassword()
        }
    }

    private fun encrypt(plain: ByteArray, password: String): ObjectNode {
        // A fresh 16-byte salt and 12-byte IV per export give a new key and nonce each time, so
        // two exports of the same data differ.
        val salt = ByteArray(16).also { random.nextBytes(it) }
        val iv = ByteArray(12).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance(CIPHER)
        cipher.init(Cipher.ENCRYPT_MODE, key(password, salt, ITERATIONS), GCMParameterSpec(TAG_BITS, iv))
        val encoder = Base64.getEncoder()
        val envelope = mapper.createObjectNode()
            .put("format", FORMAT)
            .put("version", VERSION)
        // Everything decrypt needs except the password is stored next to the data.
        envelope.putObject("encryption")
            .put("cipher", CIPHER)
            .put("kdf", KDF)
            .put("iterations", ITERATIONS)
            .put("salt", encoder.encodeToString(salt))
            .put("iv", encoder.encodeToString(iv))
        // GCM appends the 128-bit tag to the ciphertext, and both go into data as Base64.
        envelope.put("data", encoder.encodeToString(cipher.doFinal(plain)))
        return envelope
    }

    private fun decrypt(envelope: JsonNode, password: String): Either<ConfigError, ByteArray> {
        val encryption = envelope.path("encryption")
        // Only the exact cipher and key-derivation names written by encrypt are accepted.
        if (encryption.path("cipher").asText() != CIPHER || encryption.path("kdf").asText() != KDF) {
            return ConfigError.InvalidFormat("unknown encryption").left()
        }
        // A missing or non-numeric count reads as 0 and is refused below.
        val iterations = encryption.path("iterations").asInt(0)
        // Invalid Base64 gives InvalidFormat; a missing salt or IV decodes to an empty array,
        // which the check below refuses.
        val decoded = Either.catch {
            val decoder = Base64.getDecoder()
            Triple(
                decoder.decode(encryption.path("salt").asText()),
                decoder.decode(encryption.path("iv").asText()),
                decoder.decode(envelope.path("data").asText()),
            )
        }.mapLeft { ConfigError.InvalidFormat("the protected content is damaged") }
        return decoded.flatMap { (salt, iv, data) ->
            if (iterations !in 1..MAX_ITERATIONS || salt.isEmpty() || iv.isEmpty()) {
                ConfigError.InvalidFormat("the protected content is damaged").left()
            } else try {
                val cipher = Cipher.getInstance(CIPHER)
                cipher.init(Cipher.DECRYPT_MODE, key(password, salt, iterations), GCMParameterSpec(TAG_BITS, iv))
                // doFinal checks the tag before returning any plaintext.
                cipher.doFinal(data).right()
            } catch (e: GeneralSecurityException) {
                // A wrong password fails the GCM tag check, as does altered content.
                ConfigError.WrongPassword.left()
            }
        }
    }

    // Writing

    private fun write(definition: ClusterDefinition): ObjectNode {
        val node = mapper.createObjectNode()
        // Written as the UUID text that read parses back with UUID.fromString.
        node.put("internalId", definition.internalId().id().toString())
        node.put("clusterName", definition.clusterName().nes())
        node.put("bootstrapServers", definition.bootstrapServers().nes())
        // The color's name is written rather than the color value, and only when set.
        definition.colorName?.let { node.put("color", it) }
        ScalaValues.orNull(definition.zookeeperUrl())?.let { node.put("zookeeperUrl", it.value()) }
        // Always written, as an empty object when there are no properties.
        node.set<JsonNode>("additionalProperties", write(definition.additionalProperties()))
        ScalaValues.orNull(definition.schemaRegistry())?.let { registry ->
            node.putObject("schemaRegistry").apply {
                ScalaValues.orNull(registry.url())?.let { put("url", it.nes()) }
                // Always written; NoAuth becomes type none, which read maps back through its else
                // branch.
                set<JsonNode>("auth", write(registry.auth()))
                set<JsonNode>("additionalProperties", write(registry.additionalProperties()))
            }
        }
        // Both server lists are always written, possibly empty.
        node.putArray("kafkaConnects").apply {
            ScalaValues.toKotlin(definition.kafkaConnects().configs()).forEach { connect ->
                addObject().apply {
                    put("id", connect.id().nes())
                    put("name", connect.name().nes())
                    ScalaValues.orNull(connect.url())?.let { put("url", it.nes()) }
                    set<JsonNode>("headers", write(connect.headers()))
                    put("unsecuredHttps", connect.unsecuredHttps().value())
                    // writeStore leaves the key out when there is no store.
                    writeStore(this, "keyStore", connect.keyStore())
                    writeStore(this, "trustStore", connect.trustStore())
                    putObject("auth").apply {
                        // Exhaustive over the sealed Auth; a new case needs a branch here and a
                        // type in read.
                        when (val auth = connect.auth()) {
                            is KafkaConnect.Auth.Basic -> put("type", "basic")
                                .put("username", auth.username().nes())
                                .put("password", auth.password().secret().value)

                            is KafkaConnect.Auth.Bearer -> put("type", "bearer").put("token", auth.token().value)
                            KafkaConnect.Auth.NoAuth -> put("type", "none")
                        }
                    }
                }
            }
        }
        node.putArray("ksqlDbServers").apply {
            ScalaValues.toKotlin(definition.ksqlDbServers().configs()).forEach { ksql ->
                addObject().apply {
                    put("id", ksql.id().nes())
                    put("name", ksql.name().nes())
                    ScalaValues.orNull(ksql.url())?.let { put("url", it.nes()) }
                    set<JsonNode>("headers", write(ksql.headers()))
                    writeStore(this, "keyStore", ksql.keyStore())
                    writeStore(this, "trustStore", ksql.trustStore())
                    set<JsonNode>("auth", write(ksql.auth()))
                }
            }
        }
        ScalaValues.orNull(definition.metrics())?.let { metrics ->
            node.putObject("metrics").apply {
                put("enabled", metrics.enabled().toBool())
                // With no method, no method key is written, and read then leaves the metrics
                // without one.
                when (val method = ScalaValues.orNull(metrics.method())) {
                    is MetricsMethod.Jmx -> putObject("method").apply {
                        put("type", "jmx")
                        // Ports are written as numbers and read back with asInt.
                        put("port", method.port().asInt())
                        put("securedRegistry", method.securedRegistry().value())
                        writeStore(this, "keyStore", method.keyStore())
                        writeStore(this, "trustStore", method.trustStore())
                        putObject("auth").apply {
                            when (val auth = method.auth()) {
                                is JmxAuth.Credentials -> put("type", "credentials")
                                    .put("username", auth.username().nes())
                                    .put("password", auth.password().secret().value)

                                JmxAuth.NoAuth -> put("type", "none")
                            }
                        }
                    }

                    is MetricsMethod.Jolokia -> putObject("method").apply {
                        put("type", "jolokia")
                        put("protocol", method.protocol().nes())
                        put("port", method.port().asInt())
                        put("prefix", method.prefix().nes())
                        set<JsonNode>("auth", write(method.auth()))
                    }

                    // Metrics without a method keep only the enabled flag.
                    null -> Unit
                }
            }
        }
        ScalaValues.orNull(definition.ssh())?.let { ssh ->
            node.putObject("ssh").apply {
                put("enabled", ssh.enabled().toBool())
                put("port", ssh.port().asInt())
                put("user", ssh.user().nes())
                putObject("auth").apply {
                    // A Password with no value writes password as JSON null, which text() reads
                    // back as absent, so no password is set.
                    when (val method = ssh.method()) {
                        is SSH.Auth.KeyPair -> put("type", "keyPair")
                            .put("location", method.location())
                            .put("passphrase", method.passphrase().value)

                        is SSH.Auth.Password -> put("type", "password").put("password", ScalaValues.orNull(method.pwd())?.secret()?.value)
                    }
                }
            }
        }
        // Grouping is written only when present, so a missing key reads back as no grouping.
        ScalaValues.orNull(definition.topicGroups())?.let { node.set<JsonNode>("topicGroups", write(it.groups())) }
        ScalaValues.orNull(definition.schemaRegistryGroups())?.let { node.set<JsonNode>("schemaRegistryGroups", write(it.groups())) }
        return node
    }

    /**
     * A flat object of string values, in the map's order.
     */
    private fun write(properties: PropertiesMap<String>): ObjectNode =
        mapper.createObjectNode().apply { properties.toKotlin().forEach { (k, v) -> put(k, v) } }

    /**
     * Shared by the schema registry, ksqlDB servers and Jolokia, which all use HttpAuth.
     */
    private fun write(auth: HttpAuth): ObjectNode = mapper.createObjectNode().apply {
        when (auth) {
            is HttpAuth.Basic -> put("type", "basic")
                .put("username", auth.username().nes())
                .put("password", auth.password().secret().value)

            is HttpAuth.Bearer -> put("type", "bearer").put("token", auth.token().value)
            HttpAuth.NoAuth -> put("type", "none")
        }
    }

    /**
     * Regexes are written as text, in order, whether or not they compile.
     */
    private fun write(groups: GroupsDefinition): ObjectNode = mapper.createObjectNode().apply {
        put("enabled", groups.status().toBool())
        putArray("regexes").apply { ScalaValues.toKotlin(groups.regexes()).forEach { add(it.regex()) } }
        ScalaValues.orNull(groups.groupAsName())?.let { put("groupAsName", it.nes()) }
    }

    private fun writeStore(node: ObjectNode, field: String, store: scala.Option<Store>) {
        ScalaValues.orNull(store)?.let {
            node.putObject(field)
                .put("path", it.path().value())
                .put("password", it.password().secret().value)
        }
    }

    // Reading, through the builder so that read definitions are checked like built ones

    private fun read(node: JsonNode, baseDirectory: Path?): Either<ConfigError, ClusterDefinition> {
        // The name is taken before the object check so the errors below can name the cluster; it
        // is null when the node has none.
        val name = text(node, "clusterName")
        if (!node.isObject) return ConfigError.InvalidFormat("a cluster is not a JSON object").left()
        // Relative paths are resolved against baseDirectory, while empty, absolute or null ones
        // pass through: base /exports with ks.jks gives /exports/ks.jks.
        fun path(value: String?): String? = value?.let { p ->
            if (baseDirectory == null || p.isEmpty() || Path.of(p).isAbsolute) p else baseDirectory.resolve(p).toString()
        }
        // The builder gets raw strings; it checks them only in build.
        val builder = ClusterDefinitionBuilder()
            .clusterName(name)
            .bootstrapServers(text(node, "bootstrapServers"))
            .color(text(node, "color"))
            .zookeeperUrl(text(node, "zookeeperUrl"))
            .additionalProperties(properties(node.get("additionalProperties")))
        // A text id that is not a UUID stops the read; a missing id leaves the builder's own id.
        text(node, "internalId")?.let { id ->
            val uuid = runCatching { UUID.fromString(id) }.getOrNull()
                ?: return ConfigError.InvalidCluster(name, "internal id '$id' is not a UUID").left()
            builder.internalId(uuid)
        }
        // A registry that is missing or not an object is left out.
        node.get("schemaRegistry")?.takeIf { it.isObject }?.let { registry ->
            builder.schemaRegistry { sr ->
                sr.url(text(registry, "url")).additionalProperties(properties(registry.get("additionalProperties")))
                val auth = registry.path("auth")
                // A missing or unknown type falls back to no authentication.
                when (text(auth, "type")) {
                    "basic" -> sr.authBasic(text(auth, "username"), text(auth, "password"))
                    "bearer" -> sr.authBearer(text(auth, "token"))
                    else -> sr.noAuth()
                }
            }
        }
        // A missing list is a MissingNode, which the fold walks as empty.
        builder.kafkaConnects { connects ->
            node.path("kafkaConnects").fold(connects) { acc, connect ->
                acc.config { c ->
                    c.id(text(connect, "id"))
                        .name(text(connect, "name"))
                        .url(text(connect, "url"))
                        .headers(properties(connect.get("headers")))
                        .unsecuredHttps(connect.path("unsecuredHttps").asBoolean(false))
                    // A store is set only when its key is present, with its path resolved.
                    connect.get("keyStore")?.let { c.keyStore(path(text(it, "path")), text(it, "password")) }
                    connect.get("trustStore")?.let { c.trustStore(path(text(it, "path")), text(it, "password")) }
                    val auth = connect.path("auth")
                    when (text(auth, "type")) {
                        "basic" -> c.authBasic(text(auth, "username"), text(auth, "password"))
                        "bearer" -> c.authBearer(text(auth, "token"))
                        else -> c.noAuth()
                    }
                }
            }
        }
        builder.ksqlDbServers { servers ->
            node.path("ksqlDbServers").fold(servers) { acc, ksql ->
                acc.config { k ->
                    k.id(text(ksql, "id"))
                        .name(text(ksql, "name"))
                        .url(text(ksql, "url"))
                        .headers(properties(ksql.get("headers")))
                    ksql.get("keyStore")?.let { k.keyStore(path(text(it, "path")), text(it, "password")) }
                    ksql.get("trustStore")?.let { k.trustStore(path(text(it, "path")), text(it, "password")) }
                    val auth = ksql.path("auth")
                    when (text(auth, "type")) {
                        "basic" -> k.authBasic(text(auth, "username"), text(auth, "password"))
                        "bearer" -> k.authBearer(text(auth, "token"))
                        else -> k.noAuth()
                    }
                }
            }
        }
        // Metrics that are missing or not an object are left out.
        node.get("metrics")?.takeIf { it.isObject }?.let { metrics ->
            builder.metrics { m ->
                m.enabled(metrics.path("enabled").asBoolean(false))
                val method = metrics.path("method")
                val auth = method.path("auth")
                // An unknown or missing method type leaves the metrics without a method.
                when (text(method, "type")) {
                    "jmx" -> m.jmx { jmx ->
                        jmx.port(method.path("port").asInt(0)).securedRegistry(method.path("securedRegistry").asBoolean(false))
                        method.get("keyStore")?.let { jmx.keyStore(path(text(it, "path")), text(it, "password")) }
                        method.get("trustStore")?.let { jmx.trustStore(path(text(it, "path")), text(it, "password")) }
                        when (text(auth, "type")) {
                            "credentials" -> jmx.credentials(text(auth, "username"), text(auth, "password"))
                            else -> jmx.noAuth()
                        }
                    }

                    "jolokia" -> m.jolokia { jolokia ->
                        jolokia.protocol(text(method, "protocol"))
                            .port(method.path("port").asInt(0))
                            .prefix(text(method, "prefix"))
                        when (text(auth, "type")) {
                            "basic" -> jolokia.authBasic(text(auth, "username"), text(auth, "password"))
                            "bearer" -> jolokia.authBearer(text(auth, "token"))
                            else -> jolokia.noAuth()
                        }
                    }

                    else -> m
                }
            }
        }
        node.get("ssh")?.takeIf { it.isObject }?.let { ssh ->
            builder.ssh { s ->
                s.enabled(ssh.path("enabled").asBoolean(false))
                    .port(ssh.path("port").asInt(0))
                    .user(text(ssh, "user"))
                val auth = ssh.path("auth")
                // keyPair resolves the key location; otherwise a missing password leaves the SSH
                // settings unchanged.
                when (text(auth, "type")) {
                    "keyPair" -> s.keyPair(path(text(auth, "location")), text(auth, "passphrase"))
                    else -> text(auth, "password")?.let { s.password(it) } ?: s
                }
            }
        }
        // Grouping is read only from objects, with the same fields for topics and registry
        // subjects.
        node.get("topicGroups")?.takeIf { it.isObject }?.let { groups -> builder.topicsGroup { readGroups(it, groups) } }
        node.get("schemaRegistryGroups")?.takeIf { it.isObject }?.let { groups -> builder.schemaRegistryGroup { readGroups(it, groups) } }

        // The builder's Left message becomes InvalidCluster with the name read above; any other
        // value is reported as unbuildable.
        return when (val built = builder.build()) {
            is scala.util.Left -> ConfigError.InvalidCluster(name, built.value()).left()
            is scala.util.Right -> built.value().right()
            else -> ConfigError.InvalidCluster(name, "cannot be built").left()
        }
    }

    /**
     * Missing fields read as disabled, no regexes and no group name.
     */
    private fun readGroups(builder: ClusterDefinitionBuilder.GroupsBuilder, node: JsonNode): ClusterDefinitionBuilder.GroupsBuilder =
        builder.enabled(node.path("enabled").asBoolean(false))
            .regexes(ScalaValues.list(node.path("regexes").map { it.asText() }))
            .groupAsName(text(node, "groupAsName"))

    /**
     * A missing or non-object node gives an empty map; numeric values become their text.
     */
    private fun properties(node: JsonNode?): Map<String, String> =
        node?.takeIf { it.isObject }?.fields()?.asSequence()?.associate { (k, v) -> k to v.asText() }.orEmpty()

    /**
     * A missing key or JSON null gives null; other values give their text, so 9092 reads as
     * "9092".
     */
    private fun text(node: JsonNode, field: String): String? = node.get(field)?.takeIf { !it.isNull }?.asText()
}
