/*
 * Holds one cluster's connection settings as nested immutable values: the cluster itself, its
 * schema registry, Kafka Connect and ksqlDB servers, metrics, SSH and grouping. Every field is
 * private and read through a method of the same name; optional parts are Scala Options and lists
 * are Scala immutable Lists. Sealed classes list the alternatives for authentication and metrics
 * access, so each when over them names every case. The constructor is internal, so code outside
 * the module gets instances only from within it, such as through the builder.
 */
package io.alrelin.clustersconfig.api.models

import io.alrelin.clustersconfig.cluster.GroupsDefinition
import io.alrelin.clustersconfig.properties.PropertiesMap
import io.alrelin.primitives.types.Color
import io.alrelin.primitives.types.Port
import io.alrelin.primitives.types.Secret
import scala.Option
import scala.collection.immutable.List

/**
 * Everything needed to connect to one Kafka cluster and its services, as exported, imported and
 * fetched from remote repositories. Built with ClusterDefinitionBuilder, which checks the values.
 */
data class ClusterDefinition internal constructor(
    private val internalId: ClusterId,
    private val clusterName: NonEmptyString,
    private val bootstrapServers: NonEmptyString,
    private val color: Option<Color>,
    private val zookeeperUrl: Option<ZookeeperUrl>,
    private val additionalProperties: PropertiesMap<String>,
    private val schemaRegistry: Option<SchemaRegistry>,
    private val kafkaConnects: KafkaConnects,
    private val ksqlDbServers: KsqlDbs,
    private val metrics: Option<Metrics>,
    private val ssh: Option<SSH>,
    private val topicGroups: Option<Groups>,
    private val schemaRegistryGroups: Option<Groups>,
    // The name the color was chosen by (BLUE, RED...), kept to write the definition back as text.
    internal val colorName: String?,
) {
    /**
     * The accessors return the stored values as they are; data class equality compares every
     * constructor field, colorName included, so two definitions differing only in that name are
     * not equal.
     */
    fun internalId(): ClusterId = internalId
    fun clusterName(): NonEmptyString = clusterName
    fun bootstrapServers(): NonEmptyString = bootstrapServers
    fun color(): Option<Color> = color
    fun zookeeperUrl(): Option<ZookeeperUrl> = zookeeperUrl
    fun additionalProperties(): PropertiesMap<String> = additionalProperties
    fun schemaRegistry(): Option<SchemaRegistry> = schemaRegistry
    fun kafkaConnects(): KafkaConnects = kafkaConnects
    fun ksqlDbServers(): KsqlDbs = ksqlDbServers
    fun metrics(): Option<Metrics> = metrics
    fun ssh(): Option<SSH> = ssh
    fun topicGroups(): Option<Groups> = topicGroups
    fun schemaRegistryGroups(): Option<Groups> = schemaRegistryGroups

    /**
     * Authentication to an HTTP service (schema registry, ksqlDB, Jolokia).
     */
    sealed class HttpAuth {
        /**
         * A single shared object, matched in a when without is.
         */
        object NoAuth : HttpAuth()

        /**
         * Both parts are required; the password's secret is inside PasswordValue.
         */
        data class Basic(private val username: NonEmptyString, private val password: PasswordValue) : HttpAuth() {
            fun username(): NonEmptyString = username
            fun password(): PasswordValue = password
        }

        /**
         * Token-only authentication, no user name.
         */
        data class Bearer(private val token: Secret) : HttpAuth() {
            fun token(): Secret = token
        }
    }

    /**
     * Authentication to the JMX connector of the brokers.
     */
    sealed class JmxAuth {
        /**
         * A single object, as for HttpAuth.NoAuth.
         */
        object NoAuth : JmxAuth()

        /**
         * The only JMX alternative with values; both are required.
         */
        data class Credentials(private val username: NonEmptyString, private val password: PasswordValue) : JmxAuth() {
            fun username(): NonEmptyString = username
            fun password(): PasswordValue = password
        }
    }

    /**
     * The URL is optional, while auth is always present and is NoAuth when nothing is set.
     */
    data class SchemaRegistry(
        private val url: Option<NonEmptyString>,
        private val auth: HttpAuth,
        private val additionalProperties: PropertiesMap<String>,
    ) {
        fun url(): Option<NonEmptyString> = url
        fun auth(): HttpAuth = auth
        fun additionalProperties(): PropertiesMap<String> = additionalProperties
    }

    /**
     * No Kafka Connect server is an empty list, not an absent value.
     */
    data class KafkaConnects(private val configs: List<KafkaConnect>) {
        fun configs(): List<KafkaConnect> = configs
    }

    /**
     * id and name are both required text; the TLS stores are each optional and independent of each
     * other.
     */
    data class KafkaConnect(
        private val id: NonEmptyString,
        private val name: NonEmptyString,
        private val url: Option<NonEmptyString>,
        private val headers: PropertiesMap<String>,
        private val unsecuredHttps: Switch,
        private val keyStore: Option<Store>,
        private val trustStore: Option<Store>,
        private val auth: Auth,
    ) {
        fun id(): NonEmptyString = id
        fun name(): NonEmptyString = name
        fun url(): Option<NonEmptyString> = url
        fun headers(): PropertiesMap<String> = headers
        fun unsecuredHttps(): Switch = unsecuredHttps
        fun keyStore(): Option<Store> = keyStore
        fun trustStore(): Option<Store> = trustStore
        fun auth(): Auth = auth

        /**
         * Has the same three cases as HttpAuth but is its own type, so code handling HttpAuth does
         * not match it.
         */
        sealed class Auth {
            object NoAuth : Auth()

            data class Basic(private val username: NonEmptyString, private val password: PasswordValue) : Auth() {
                fun username(): NonEmptyString = username
                fun password(): PasswordValue = password
            }

            data class Bearer(private val token: Secret) : Auth() {
                fun token(): Secret = token
            }
        }
    }

    /**
     * No ksqlDB server is an empty list.
     */
    data class KsqlDbs(private val configs: List<KsqlDb>) {
        fun configs(): List<KsqlDb> = configs
    }

    /**
     * Unlike KafkaConnect it uses HttpAuth and has no unsecuredHttps setting.
     */
    data class KsqlDb(
        private val id: NonEmptyString,
        private val name: NonEmptyString,
        private val url: Option<NonEmptyString>,
        private val headers: PropertiesMap<String>,
        private val keyStore: Option<Store>,
        private val trustStore: Option<Store>,
        private val auth: HttpAuth,
    ) {
        fun id(): NonEmptyString = id
        fun name(): NonEmptyString = name
        fun url(): Option<NonEmptyString> = url
        fun headers(): PropertiesMap<String> = headers
        fun keyStore(): Option<Store> = keyStore
        fun trustStore(): Option<Store> = trustStore
        fun auth(): HttpAuth = auth
    }

    /**
     * The flag and the method are independent: metrics can be enabled with no method set, or
     * disabled with one kept.
     */
    data class Metrics(private val enabled: Flag, private val method: Option<MetricsMethod>) {
        fun enabled(): Flag = enabled
        fun method(): Option<MetricsMethod> = method
    }

    /**
     * How broker metrics are read.
     */
    sealed class MetricsMethod {
        /**
         * Read through a JMX connector on the given port; securedRegistry and the optional stores
         * set up its TLS.
         */
        data class Jmx(
            private val port: Port,
            private val auth: JmxAuth,
            private val securedRegistry: Switch,
            private val keyStore: Option<Store>,
            private val trustStore: Option<Store>,
        ) : MetricsMethod() {
            fun port(): Port = port
            fun auth(): JmxAuth = auth
            fun securedRegistry(): Switch = securedRegistry
            fun keyStore(): Option<Store> = keyStore
            fun trustStore(): Option<Store> = trustStore
        }

        /**
         * Read over HTTP from a Jolokia agent; protocol, port and prefix are all required.
         */
        data class Jolokia(
            private val protocol: NonEmptyString,
            private val port: Port,
            private val prefix: NonEmptyString,
            private val auth: HttpAuth,
        ) : MetricsMethod() {
            fun protocol(): NonEmptyString = protocol
            fun port(): Port = port
            fun prefix(): NonEmptyString = prefix
            fun auth(): HttpAuth = auth
        }
    }

    /**
     * SSH access to the broker machines.
     */
    data class SSH(
        private val enabled: Flag,
        private val port: Port,
        private val user: NonEmptyString,
        private val method: Auth,
    ) {
        /**
         * The enabled flag is separate from the rest, so a switched-off section keeps its port,
         * user and authentication.
         */
        fun enabled(): Flag = enabled
        fun port(): Port = port
        fun user(): NonEmptyString = user
        fun method(): Auth = method

        /**
         * Exactly two cases, KeyPair and Password; a when over them needs no else.
         */
        sealed class Auth {
            /**
             * The key location is plain text, not a FilePath, and may be relative.
             */
            data class KeyPair(private val location: String, private val passphrase: Secret) : Auth() {
                fun location(): String = location
                fun passphrase(): Secret = passphrase
            }

            /**
             * With no password the SSH client falls back on its own means (agent, default keys).
             */
            data class Password(private val pwd: Option<PasswordValue>) : Auth() {
                /**
                 * An absent value means no password is given.
                 */
                fun pwd(): Option<PasswordValue> = pwd
            }
        }
    }

    /**
     * How the topics or the schema registry subjects are grouped by regular expressions.
     */
    data class Groups(private val groups: GroupsDefinition) {
        /**
         * Wraps the grouping settings so topics and registry subjects each hold their own optional
         * Groups.
         */
        fun groups(): GroupsDefinition = groups
    }
}
