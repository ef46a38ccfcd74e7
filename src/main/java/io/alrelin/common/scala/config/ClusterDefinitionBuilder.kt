/*
 * Turns loose, possibly null settings for a Kafka cluster into a checked ClusterDefinition,
 * returned as a Scala Either. The top builder keeps raw strings and one nested builder per
 * section; build hands a single Errors collector down to every nested build, and each one adds its
 * messages under its own scope and returns null when a required part is missing. All sections are
 * checked before the result is chosen, so the Left lists every problem at once, not just the
 * first. Each section setter gives its function a fresh builder, so calling it again replaces that
 * section instead of adding to it.
 */
package io.alrelin.common.scala.config

import io.alrelin.clustersconfig.api.models.ClusterDefinition
import io.alrelin.clustersconfig.api.models.ClusterDefinition.HttpAuth
import io.alrelin.clustersconfig.api.models.ClusterDefinition.JmxAuth
import io.alrelin.clustersconfig.api.models.ClusterDefinition.KafkaConnect
import io.alrelin.clustersconfig.api.models.ClusterDefinition.KsqlDb
import io.alrelin.clustersconfig.api.models.ClusterDefinition.MetricsMethod
import io.alrelin.clustersconfig.api.models.ClusterDefinition.SSH
import io.alrelin.clustersconfig.api.models.ClusterId
import io.alrelin.clustersconfig.api.models.FilePath
import io.alrelin.clustersconfig.api.models.Flag
import io.alrelin.clustersconfig.api.models.NonEmptyString
import io.alrelin.clustersconfig.api.models.PasswordValue
import io.alrelin.clustersconfig.api.models.Store
import io.alrelin.clustersconfig.api.models.Switch
import io.alrelin.clustersconfig.api.models.ZookeeperUrl
import io.alrelin.clustersconfig.cluster.GroupsDefinition
import io.alrelin.clustersconfig.internal.ScalaValues
import io.alrelin.clustersconfig.properties.PropertiesMap
import io.alrelin.primitives.types.Color
import io.alrelin.primitives.types.Port
import io.alrelin.primitives.types.Secret
import java.util.Locale
import java.util.UUID

/**
 * Collects the settings of a cluster, then checks them all at once in [build]: the result is
 * either the definition or the list of what is wrong, joined by "; ".
 */
class ClusterDefinitionBuilder {
    /**
     * When no id is set, build draws a random UUID, so two builds of the same unset builder give
     * different ids.
     */
    private var internalId: UUID? = null
    private var clusterName: String? = null
    private var bootstrapServers: String? = null
    private var color: String? = null
    private var zookeeperUrl: String? = null
    /**
     * parse treats null or blank text as no properties, so the default is an empty map.
     */
    private var additionalProperties: PropertiesMap<String> = PropertiesMap.parse(null)
    private var schemaRegistry: SchemaRegistryBuilder? = null
    /**
     * Connects and ksqlDB servers always have a builder, so the definition always carries a list,
     * possibly empty; the nullable sections below become an empty option when never set.
     */
    private var kafkaConnects = KafkaConnectsBuilder()
    private var ksqlDbServers = KsqlDbsBuilder()
    private var metrics: MetricsBuilder? = null
    private var ssh: SshBuilder? = null
    /**
     * A null group builder means no groups option at all, which differs from a builder that was
     * set but left disabled.
     */
    private var topicsGroup: GroupsBuilder? = null
    private var schemaRegistryGroup: GroupsBuilder? = null

    fun internalId(id: UUID) = apply { internalId = id }
    fun clusterName(name: String?) = apply { clusterName = name }
    fun bootstrapServers(servers: String?) = apply { bootstrapServers = servers }

    /**
     * One of the cluster colors by name (BLUE, RED, GREEN, YELLOW, PINK, TEAL), any case; NONE
     * or an empty name leaves the cluster without color.
     */
    fun color(name: String?) = apply { color = name }

    /**
     * An empty url leaves the cluster without ZooKeeper.
     */
    fun zookeeperUrl(url: String?) = apply { zookeeperUrl = url }

    /**
     * Client properties in the Java properties format, one key=value a line.
     */
    fun additionalProperties(properties: String?) = apply { additionalProperties = PropertiesMap.parse(properties) }

    /**
     * Takes an already split map and skips the text parsing of the public overload.
     */
    internal fun additionalProperties(properties: Map<String, String>) = apply { additionalProperties = PropertiesMap.of(properties) }

    /**
     * The builder that f returns is the one kept; an earlier call's connects are dropped, and the
     * list is not appended to.
     */
    fun kafkaConnects(f: (KafkaConnectsBuilder) -> KafkaConnectsBuilder) = apply { kafkaConnects = f(KafkaConnectsBuilder()) }
    fun ksqlDbServers(f: (KsqlDbsBuilder) -> KsqlDbsBuilder) = apply { ksqlDbServers = f(KsqlDbsBuilder()) }
    fun metrics(f: (MetricsBuilder) -> MetricsBuilder) = apply { metrics = f(MetricsBuilder()) }
    fun schemaRegistry(f: (SchemaRegistryBuilder) -> SchemaRegistryBuilder) = apply { schemaRegistry = f(SchemaRegistryBuilder()) }
    fun schemaRegistryGroup(f: (GroupsBuilder) -> GroupsBuilder) = apply { schemaRegistryGroup = f(GroupsBuilder()) }
    fun topicsGroup(f: (GroupsBuilder) -> GroupsBuilder) = apply { topicsGroup = f(GroupsBuilder()) }
    fun ssh(f: (SshBuilder) -> SshBuilder) = apply { ssh = f(SshBuilder()) }

    /**
     * Each call starts a new Errors, so build can be repeated and earlier failures do not carry
     * over.
     */
    fun build(): scala.util.Either<String, ClusterDefinition> {
        val errors = Errors()
        val name = errors.nonEmpty("cluster name", clusterName)
        val servers = errors.nonEmpty("bootstrap servers", bootstrapServers)
        // Trimmed and uppercased with a fixed locale so that the lookup does not depend on the
        // user's locale: " blue " becomes "BLUE", while "none", "" and null all give no color.
        val colorName = color?.trim()?.uppercase(Locale.ENGLISH)?.takeIf { it.isNotEmpty() && it != "NONE" }
        // An unknown name such as "purple" adds "unknown cluster color: purple", quoting the raw
        // input, and leaves the color null.
        val clusterColor = colorName?.let { n ->
            CLUSTER_COLORS[n].also { if (it == null) errors.add("unknown cluster color: $color") }
        }
        // Every section is built even after earlier errors, which is what lets one Left report all
        // problems together.
        val definitionSchemaRegistry = schemaRegistry?.build(errors)
        val connects = kafkaConnects.build(errors)
        val ksqlDbs = ksqlDbServers.build(errors)
        val definitionMetrics = metrics?.build(errors)
        val definitionSsh = ssh?.build(errors)
        // Group builders take no Errors because nothing in them can fail.
        val topics = topicsGroup?.build()
        val subjects = schemaRegistryGroup?.build()
        // A null name or null servers always comes with a message already; checking them here as
        // well lets Kotlin treat both as non-null below.
        if (errors.isNotEmpty() || name == null || servers == null) {
            // For example, an empty name and a JMX port of 0 give "cluster name must not be empty;
            // JMX: port 0 is not between 1 and 65535".
            return ScalaValues.left(errors.toString())
        }
        // A ZooKeeper url that is empty after trimming gives no ZooKeeper; colorName is the
        // uppercased name, or null when there is no color.
        return ScalaValues.right(
            ClusterDefinition(
                internalId = ClusterId(internalId ?: UUID.randomUUID()),
                clusterName = name,
                bootstrapServers = servers,
                color = ScalaValues.option(clusterColor),
                zookeeperUrl = ScalaValues.option(zookeeperUrl?.trim()?.takeIf { it.isNotEmpty() }?.let { ZookeeperUrl(it) }),
                additionalProperties = additionalProperties,
                schemaRegistry = ScalaValues.option(definitionSchemaRegistry),
                kafkaConnects = ClusterDefinition.KafkaConnects(ScalaValues.list(connects)),
                ksqlDbServers = ClusterDefinition.KsqlDbs(ScalaValues.list(ksqlDbs)),
                metrics = ScalaValues.option(definitionMetrics),
                ssh = ScalaValues.option(definitionSsh),
                topicGroups = ScalaValues.option(topics?.let { ClusterDefinition.Groups(it) }),
                schemaRegistryGroups = ScalaValues.option(subjects?.let { ClusterDefinition.Groups(it) }),
                colorName = colorName,
            )
        )
    }

    class KafkaConnectsBuilder {
        /**
         * Kept in the order the configs were added, which also decides the numbers in the
         * messages.
         */
        private val configs = mutableListOf<KafkaConnectBuilder>()

        fun config(f: (KafkaConnectBuilder) -> KafkaConnectBuilder) = apply { configs.add(f(KafkaConnectBuilder())) }

        /**
         * A connect that fails is dropped from the list, but its messages stay in the shared
         * Errors, so the whole build still returns Left; for example, a second connect with no id
         * gives "Kafka Connect #2: id must not be empty".
         */
        internal fun build(errors: Errors): List<KafkaConnect> =
            configs.mapIndexedNotNull { i, config -> config.build(errors.within("Kafka Connect #${i + 1}")) }
    }

    class KafkaConnectBuilder {
        private var id: String? = null
        private var name: String? = null
        private var url: String? = null
        private var headers: PropertiesMap<String> = PropertiesMap.parsePairs(null)
        private var unsecuredHttps = false
        /**
         * A null pair means no key store; a pair whose path is blank becomes an error in build.
         */
        private var keyStore: Pair<String?, String?>? = null
        private var trustStore: Pair<String?, String?>? = null
        /**
         * auth holds the last valid choice, and authError records whether the last auth call was
         * invalid; noAuth clears both.
         */
        private var auth: KafkaConnect.Auth = KafkaConnect.Auth.NoAuth
        private var authError: String? = null

        fun id(id: String?) = apply { this.id = id }
        fun name(name: String?) = apply { this.name = name }

        /**
         * An empty url leaves the connect unconfigured.
         */
        fun url(url: String?) = apply { this.url = url }

        /**
         * Comma-separated key=value pairs, e.g. "a=1,b=2".
         */
        fun headers(headers: String?) = apply { this.headers = PropertiesMap.parsePairs(headers) }

        internal fun headers(headers: Map<String, String>) = apply { this.headers = PropertiesMap.of(headers) }

        fun unsecuredHttps(unsecured: Boolean) = apply { unsecuredHttps = unsecured }
        fun keyStore(path: String?, password: String?) = apply { keyStore = path to password }
        fun trustStore(path: String?, password: String?) = apply { trustStore = path to password }
        fun noAuth() = apply { auth = KafkaConnect.Auth.NoAuth; authError = null }

        /**
         * A null password is kept as an empty one.
         */
        fun authBasic(username: String?, password: String?) = apply {
            // With no username the error is set and the earlier auth is kept, but build still
            // fails because of authError.
            val user = NonEmptyString.of(username)
            authError = if (user == null) "basic authentication needs a username" else null
            if (user != null) auth = KafkaConnect.Auth.Basic(user, PasswordValue(Secret(password.orEmpty())))
        }

        fun authBearer(token: String?) = apply {
            // A null or empty token sets the error and leaves the earlier auth as it was.
            authError = if (token.isNullOrEmpty()) "bearer authentication needs a token" else null
            if (!token.isNullOrEmpty()) auth = KafkaConnect.Auth.Bearer(Secret(token))
        }

        /**
         * Only id, name, the stores and the auth are checked; the url is optional and headers were
         * already parsed when they were set.
         */
        internal fun build(errors: Errors): KafkaConnect? {
            val definitionId = errors.nonEmpty("id", id)
            val definitionName = errors.nonEmpty("name", name)
            val key = keyStore?.let { errors.store("key store", it) }
            val trust = trustStore?.let { errors.store("trust store", it) }
            authError?.let { errors.add(it) }
            // A bad key or trust store is not a reason to return null here: the connect is built
            // without that store, yet the store's message still makes the whole build fail.
            if (definitionId == null || definitionName == null || authError != null) return null
            return KafkaConnect(
                definitionId,
                definitionName,
                ScalaValues.option(NonEmptyString.of(url?.trim())),
                headers,
                Switch(unsecuredHttps),
                ScalaValues.option(key),
                ScalaValues.option(trust),
                auth,
            )
        }
    }

    class KsqlDbsBuilder {
        private val configs = mutableListOf<KsqlDbBuilder>()

        fun config(f: (KsqlDbBuilder) -> KsqlDbBuilder) = apply { configs.add(f(KsqlDbBuilder())) }

        internal fun build(errors: Errors): List<KsqlDb> =
            configs.mapIndexedNotNull { i, config -> config.build(errors.within("ksqlDB #${i + 1}")) }
    }

    class KsqlDbBuilder {
        private var id: String? = null
        private var name: String? = null
        private var url: String? = null
        private var headers: PropertiesMap<String> = PropertiesMap.parsePairs(null)
        private var keyStore: Pair<String?, String?>? = null
        private var trustStore: Pair<String?, String?>? = null
        /**
         * A val that is changed in place by the auth setters, so the last auth call wins.
         */
        private val auth = HttpAuthBuilder()

        fun id(id: String?) = apply { this.id = id }
        fun name(name: String?) = apply { this.name = name }

        /**
         * An empty url leaves the server unconfigured.
         */
        fun url(url: String?) = apply { this.url = url }

        /**
         * Comma-separated key=value pairs, e.g. "a=1,b=2".
         */
        fun headers(headers: String?) = apply { this.headers = PropertiesMap.parsePairs(headers) }

        internal fun headers(headers: Map<String, String>) = apply { this.headers = PropertiesMap.of(headers) }

        fun keyStore(path: String?, password: String?) = apply { keyStore = path to password }
        fun trustStore(path: String?, password: String?) = apply { trustStore = path to password }
        fun noAuth() = apply { auth.none() }
        fun authBasic(username: String?, password: String?) = apply { auth.basic(username, password) }
        fun authBearer(token: String?) = apply { auth.bearer(token) }

        internal fun build(errors: Errors): KsqlDb? {
            val definitionId = errors.nonEmpty("id", id)
            val definitionName = errors.nonEmpty("name", name)
            val key = keyStore?.let { errors.store("key store", it) }
            val trust = trustStore?.let { errors.store("trust store", it) }
            // Auth messages come out scoped, e.g. "ksqlDB #1: username must not be empty".
            val definitionAuth = auth.build(errors)
            if (definitionId == null || definitionName == null || definitionAuth == null) return null
            return KsqlDb(
                definitionId,
                definitionName,
                ScalaValues.option(NonEmptyString.of(url?.trim())),
                headers,
                ScalaValues.option(key),
                ScalaValues.option(trust),
                definitionAuth,
            )
        }
    }

    class SchemaRegistryBuilder {
        private var url: String? = null
        private var additionalProperties: PropertiesMap<String> = PropertiesMap.parse(null)
        private val auth = HttpAuthBuilder()

        /**
         * An empty url leaves the cluster without schema registry.
         */
        fun url(url: String?) = apply { this.url = url }
        fun noAuth() = apply { auth.none() }
        fun authBasic(username: String?, password: String?) = apply { auth.basic(username, password) }
        fun authBearer(token: String?) = apply { auth.bearer(token) }

        /**
         * Client properties of the schema registry in the Java properties format.
         */
        fun additionalProperties(properties: scala.Option<String>) =
            apply { additionalProperties = PropertiesMap.parse(ScalaValues.orNull(properties)) }

        internal fun additionalProperties(properties: Map<String, String>) = apply { additionalProperties = PropertiesMap.of(properties) }

        internal fun build(errors: Errors): ClusterDefinition.SchemaRegistry? {
            // Only the auth can fail here; a blank url just leaves the registry without a url.
            val definitionAuth = auth.build(errors.within("schema registry")) ?: return null
            return ClusterDefinition.SchemaRegistry(
                ScalaValues.option(NonEmptyString.of(url?.trim())),
                definitionAuth,
                additionalProperties,
            )
        }
    }

    class MetricsBuilder {
        private var enabled = false
        private var jmx: JmxBuilder? = null
        private var jolokia: JolokiaBuilder? = null

        fun enabled(enabled: Boolean) = apply { this.enabled = enabled }

        /**
         * Reads the metrics over JMX; replaces any Jolokia setting.
         */
        fun jmx(f: (JmxBuilder) -> JmxBuilder) = apply { jmx = f(JmxBuilder()); jolokia = null }

        /**
         * Reads the metrics over Jolokia; replaces any JMX setting.
         */
        fun jolokia(f: (JolokiaBuilder) -> JolokiaBuilder) = apply { jolokia = f(JolokiaBuilder()); jmx = null }

        /**
         * Never returns null: when the chosen method fails, the other one is null because the
         * setters clear it, so the method becomes an empty option and the failure is left to the
         * messages.
         */
        internal fun build(errors: Errors): ClusterDefinition.Metrics {
            val method: MetricsMethod? = jmx?.build(errors.within("JMX")) ?: jolokia?.build(errors.within("Jolokia"))
            return ClusterDefinition.Metrics(Flag(enabled), ScalaValues.option(method))
        }
    }

    class JmxBuilder {
        /**
         * The default port of 0 is outside 1..65535, so a JMX port must always be set.
         */
        private var port = 0
        private var securedRegistry = false
        private var keyStore: Pair<String?, String?>? = null
        private var trustStore: Pair<String?, String?>? = null
        private var credentials: Pair<String?, String?>? = null

        fun port(port: Int) = apply { this.port = port }
        fun securedRegistry(secured: Boolean) = apply { securedRegistry = secured }
        fun keyStore(path: String?, password: String?) = apply { keyStore = path to password }
        fun trustStore(path: String?, password: String?) = apply { trustStore = path to password }
        fun noAuth() = apply { credentials = null }
        fun credentials(username: String?, password: String?) = apply { credentials = username to password }

        internal fun build(errors: Errors): MetricsMethod.Jmx? {
            val definitionPort = errors.port(port)
            val key = keyStore?.let { errors.store("key store", it) }
            val trust = trustStore?.let { errors.store("trust store", it) }
            // Credentials with an empty username add a message and return null from the whole
            // build, before the port is used; a null password becomes an empty secret.
            val auth = credentials?.let { (username, password) ->
                errors.nonEmpty("username", username)?.let { JmxAuth.Credentials(it, PasswordValue(Secret(password.orEmpty()))) }
                    ?: return null
            } ?: JmxAuth.NoAuth
            // A bad port gives null here, with its message already added.
            return definitionPort?.let {
                MetricsMethod.Jmx(it, auth, Switch(securedRegistry), ScalaValues.option(key), ScalaValues.option(trust))
            }
        }
    }

    class JolokiaBuilder {
        private var protocol: String? = null
        /**
         * Same as JMX: the default port of 0 is rejected, so it must be set.
         */
        private var port = 0
        private var prefix: String? = null
        private val auth = HttpAuthBuilder()

        fun protocol(protocol: String?) = apply { this.protocol = protocol }
        fun port(port: Int) = apply { this.port = port }

        /**
         * The path of the agent on each broker, e.g. "jolokia/".
         */
        fun prefix(prefix: String?) = apply { this.prefix = prefix }
        fun noAuth() = apply { auth.none() }
        fun authBasic(username: String?, password: String?) = apply { auth.basic(username, password) }
        fun authBearer(token: String?) = apply { auth.bearer(token) }

        internal fun build(errors: Errors): MetricsMethod.Jolokia? {
            // The protocol is trimmed before the check; the prefix is checked as given.
            val definitionProtocol = errors.nonEmpty("protocol", protocol?.trim())
            val definitionPort = errors.port(port)
            val definitionPrefix = errors.nonEmpty("prefix", prefix)
            // These errors are already scoped "JMX" or "Jolokia" by MetricsBuilder, so auth
            // messages read "Jolokia: username must not be empty".
            val definitionAuth = auth.build(errors)
            if (definitionProtocol == null || definitionPort == null || definitionPrefix == null || definitionAuth == null) return null
            return MetricsMethod.Jolokia(definitionProtocol, definitionPort, definitionPrefix, definitionAuth)
        }
    }

    class SshBuilder {
        private var enabled = false
        /**
         * Defaults to 22, so unlike the metrics ports an SSH port need not be set.
         */
        private var port = 22
        private var user: String? = null
        private var password: String? = null
        private var keyPair: Pair<String?, String?>? = null

        fun enabled(enabled: Boolean) = apply { this.enabled = enabled }
        fun port(port: Int) = apply { this.port = port }
        fun user(user: String?) = apply { this.user = user }

        /**
         * Logs in with a password; replaces any key pair.
         */
        fun password(password: String?) = apply { this.password = password; keyPair = null }

        /**
         * Logs in with the private key at [location]; a null passphrase is kept as an empty one.
         * Replaces any password.
         */
        fun keyPair(location: String?, passphrase: String?) = apply { keyPair = location to passphrase; password = null }

        internal fun build(errors: Errors): SSH? {
            // Every SSH message gets the "SSH" prefix, placed after any outer scope.
            val scoped = errors.within("SSH")
            val definitionPort = scoped.port(port)
            val definitionUser = scoped.nonEmpty("user", user)
            // A key pair with an empty location adds a message and ends the build with null;
            // without a key pair, a null or empty password becomes an empty password option.
            val method = keyPair?.let { (location, passphrase) ->
                scoped.nonEmpty("private key location", location)
                    ?.let { SSH.Auth.KeyPair(it.nes(), Secret(passphrase.orEmpty())) }
                    ?: return null
            } ?: SSH.Auth.Password(ScalaValues.option(password?.takeIf { it.isNotEmpty() }?.let { PasswordValue(Secret(it)) }))
            // Port and user are checked only after the login method, but their messages were added
            // above either way.
            if (definitionPort == null || definitionUser == null) return null
            return SSH(Flag(enabled), definitionPort, definitionUser, method)
        }
    }

    class GroupsBuilder {
        private var enabled = false
        private var regexes: List<String> = emptyList()
        private var groupAsName: String? = null

        fun enabled(enabled: Boolean) = apply { this.enabled = enabled }

        /**
         * The patterns are kept as given, even those that do not compile.
         */
        fun regexes(regexes: scala.collection.Iterable<String>) = apply { this.regexes = ScalaValues.toKotlin(regexes) }

        /**
         * The capturing group whose match names each group.
         */
        fun groupAsName(name: String?) = apply { groupAsName = name }

        /**
         * Cannot fail; an empty groupAsName becomes an empty option.
         */
        internal fun build(): GroupsDefinition = GroupsDefinition(
            Flag(enabled),
            ScalaValues.list(regexes.map { GroupsDefinition.Pattern(it) }),
            ScalaValues.option(NonEmptyString.of(groupAsName)),
        )
    }

    /**
     * The authentication shared by the HTTP services; the last choice wins.
     */
    internal class HttpAuthBuilder {
        /**
         * At most one of basic and bearer is chosen, because each setter clears the other.
         */
        private var basic: Pair<String?, String?>? = null
        private var bearer: String? = null
        /**
         * Separates a bearer choice with a null token, which is an error, from no auth at all; the
         * bearer field alone cannot tell these apart.
         */
        private var isBearer = false

        fun none() { basic = null; bearer = null; isBearer = false }
        fun basic(username: String?, password: String?) { basic = username to password; bearer = null; isBearer = false }
        fun bearer(token: String?) { bearer = token; basic = null; isBearer = true }

        /**
         * Basic is checked first; since the setters keep basic and isBearer exclusive, the order
         * only matters when neither is set, which gives NoAuth.
         */
        fun build(errors: Errors): HttpAuth? {
            basic?.let { (username, password) ->
                val user = errors.nonEmpty("username", username) ?: return null
                return HttpAuth.Basic(user, PasswordValue(Secret(password.orEmpty())))
            }
            if (isBearer) {
                val token = bearer?.takeIf { it.isNotEmpty() }
                if (token == null) errors.add("bearer authentication needs a token")
                // Gives null together with the message above when the token is null or empty.
                return token?.let { HttpAuth.Bearer(Secret(it)) }
            }
            return HttpAuth.NoAuth
        }
    }

    /**
     * What is wrong so far; [within] prefixes the messages with the part of the cluster they are
     * about.
     */
    internal class Errors private constructor(private val messages: MutableList<String>, private val scope: String?) {
        /**
         * The root collector: an empty message list and no scope.
         */
        constructor() : this(mutableListOf(), null)

        /**
         * Scoped views share one list with the root, so their messages show in the final result;
         * scopes nest as "Kafka Connect #1, SSH: ...".
         */
        fun within(part: String) = Errors(messages, scope?.let { "$it, $part" } ?: part)

        fun add(message: String) {
            // The scope goes before the message, e.g. "SSH: user must not be empty".
            messages.add(scope?.let { "$it: $message" } ?: message)
        }

        fun nonEmpty(field: String, value: String?): NonEmptyString? =
            NonEmptyString.of(value).also { if (it == null) add("$field must not be empty") }

        /**
         * For example, 70000 adds "port 70000 is not between 1 and 65535" and gives null, because
         * null.also evaluates to null.
         */
        fun port(value: Int): Port? =
            if (value in 1..65535) Port(value) else null.also { add("port $value is not between 1 and 65535") }

        /**
         * A null or blank path is an error; a null password is kept as an empty secret.
         */
        fun store(kind: String, store: Pair<String?, String?>): Store? {
            val (path, password) = store
            if (path.isNullOrBlank()) {
                add("$kind path must not be empty")
                return null
            }
            return Store(FilePath(path), PasswordValue(Secret(password.orEmpty())))
        }

        fun isNotEmpty() = messages.isNotEmpty()

        /**
         * Messages are joined in the order they were added, which follows the order of the checks
         * in build.
         */
        override fun toString() = messages.joinToString("; ")
    }

    /**
     * The keys are uppercase because build uppercases the color name before the lookup.
     */
    companion object {
        /**
         * The color each cluster color name stands for.
         */
        internal val CLUSTER_COLORS = mapOf(
            "BLUE" to Color(0x51, 0x86, 0xf9),
            "RED" to Color(0xe3, 0x4a, 0x35),
            "GREEN" to Color(0x5b, 0xd0, 0x74),
            "YELLOW" to Color(0xbf, 0xc1, 0x4b),
            "PINK" to Color(0xca, 0x86, 0xcb),
            "TEAL" to Color(0x5a, 0xd6, 0xc5),
        )
    }
}
