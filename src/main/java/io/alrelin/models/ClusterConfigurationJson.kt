/*
 * Holds one Kafka cluster's saved settings and converts them to and from JSON through the
 * tornadofx JsonModel contract. updateModel first brings older "v" formats up to version 3 through
 * the migration steps, then reads each key and falls back to a default when it is missing. toJSON
 * always writes version 3. Helper methods derive connection details from bootstrapServers and the
 * additionalProperties text. merge copies connection fields from another configuration, or from a
 * ClusterDefinition, onto this mutable instance.
 */
package io.alrelin.models

import io.alrelin.clustersconfig.api.models.ClusterDefinition
import io.alrelin.connect.json.KafkaConnectConfigsJson
import io.alrelin.groups.GroupsConfigurationJson
import io.alrelin.interop.toNullable
import io.alrelin.jumpstart.domain.ConfluentPlatformVersion
import io.alrelin.jumpstart.domain.KafkaVersion
import io.alrelin.kafka.BootstrapServers
import io.alrelin.kafka.admin.KafkaConfiguration
import io.alrelin.kafka.config.KafkaAllConfigs
import io.alrelin.ksqldb.json.KsqlDbServerConfigsJson
import io.alrelin.metrics.MetricsConfigJson
import io.alrelin.models.settings.AlrelinConfigJson
import io.alrelin.models.settings.KafkaAdminConfigJson
import io.alrelin.models.settings.KafkaConsumerConfigJson
import io.alrelin.models.settings.KafkaProducerConfigJson
import io.alrelin.models.settings.KafkaStreamsConfigJson
import io.alrelin.notification.ClusterNotificationConfigJson
import io.alrelin.plugins.PluginsResourcesKotlin
import io.alrelin.rollingrestart.RollingRestartConfig
import io.alrelin.schemaregistry.SchemaRegistryConfigJson
import io.alrelin.security.CertificateConfig
import io.alrelin.ssh.SSHConfiguration
import io.alrelin.toProperties
import io.alrelin.toPropertiesMap
import io.alrelin.views.clients.ProduceTemplate
import io.alrelin.views.clients.consumer.ConsumerTemplate
import org.apache.kafka.clients.admin.AdminClientConfig
import org.apache.kafka.common.security.JaasContext
import org.slf4j.LoggerFactory
import tornadofx.JsonBuilder
import tornadofx.JsonModel
import tornadofx.boolean
import tornadofx.int
import tornadofx.jsonArray
import tornadofx.jsonModel
import tornadofx.long
import tornadofx.string
import tornadofx.toModel
import tornadofx.uuid
import java.util.Properties
import java.util.UUID
import javax.json.JsonObject
import javax.json.JsonString

/**
 * Each new instance gets a random internalId and the current time as lastUsed, so two
 * default-built instances are not equal under data-class equality. platformVersion defaults to the
 * last ConfluentPlatformVersion entry, and updateModel uses the same fallback.
 */
data class ClusterConfigurationJson(
  var isManaged: Boolean = false,
  var version: KafkaVersion? = null,  //only in json for managed clusters
  var platformVersion: ConfluentPlatformVersion = ConfluentPlatformVersion.values().last(), //only in json for managed clusters
  var integration: ClusterIntegrationJson? = null, //only in json for integrated clusters
  var bootstrapServers: String = "",
  var clusterName: String = "",
  var additionalProperties: String = "",
  var zookeeperUrl: String = "",
  var color: ClusterColor = ClusterColor.NONE,
  var schemaRegistry: SchemaRegistryConfigJson = SchemaRegistryConfigJson(),
  var kafkaConnects: KafkaConnectConfigsJson = KafkaConnectConfigsJson(),
  var ksqlDbServers: KsqlDbServerConfigsJson = KsqlDbServerConfigsJson(),
  var internalId: UUID = UUID.randomUUID(),
  var lastUsed: Long = System.currentTimeMillis(),
  var metrics: MetricsConfigJson = MetricsConfigJson(),
  var notifications: ClusterNotificationConfigJson = ClusterNotificationConfigJson(),
  var ssh: SSHConfiguration = SSHConfiguration(),
  var rollingRestart: RollingRestartConfig = RollingRestartConfig(),
  var favoriteTopics: List<String> = emptyList(),
  var favoriteConsumerGroups: List<String> = emptyList(),
  var topicsPreferences: List<TopicPreferencesJson> = emptyList(),
  var producerTemplates: List<ProduceTemplate> = emptyList(),
  var consumerTemplates: List<ConsumerTemplate> = emptyList(),
  var kafkaConsumerConfig: KafkaConsumerConfigJson = KafkaConsumerConfigJson(),
  var kafkaProducerConfig: KafkaProducerConfigJson = KafkaProducerConfigJson(),
  var kafkaAdminConfig: KafkaAdminConfigJson = KafkaAdminConfigJson(),
  var alrelinConfig: AlrelinConfigJson = AlrelinConfigJson(),
  var topicGroupsConfig: GroupsConfigurationJson = GroupsConfigurationJson(),
  var schemaRegistryGroupsConfig: GroupsConfigurationJson = GroupsConfigurationJson(),
  var kafkaStreamsConfig: KafkaStreamsConfigJson = KafkaStreamsConfigJson()
) : JsonModel {

  // It is declared in the class body, so it is not part of data-class equals, hashCode or copy. It
  // is used only to log imports of files newer than LATEST_PROPERTIES_VERSION.
  private val logger = LoggerFactory.getLogger(this::class.java)

  fun firstBrokerHostname() = BootstrapServers.firstHostname(bootstrapServers)

  // The properties text is parsed again on every call, so securityProtocol and isPlaintext always
  // reflect the current additionalProperties string.
  fun clusterAttributes(): Properties {
    return additionalProperties.toProperties()
  }

  // If the key is absent, the result is "PLAINTEXT". For example, "security.protocol=SASL_SSL"
  // returns SASL_SSL, and isPlaintext then compares ignoring case, so "plaintext" also counts as
  // plaintext.
  fun securityProtocol() = clusterAttributes().getProperty("security.protocol", "PLAINTEXT")

  fun isPlaintext(): Boolean {
    return securityProtocol().equals("PLAINTEXT", true)
  }

  // Arguments are positional, so their order must match the KafkaAllConfigs constructor. The
  // bootstrap servers and the raw additionalProperties text go in together as a
  // KafkaConfiguration, followed by the raw admin, consumer and producer settings.
  fun allConfigs(pluginsResources: PluginsResourcesKotlin, certificateConfig: CertificateConfig): KafkaAllConfigs {
    return KafkaAllConfigs(
        pluginsResources.asScala(),
        KafkaConfiguration(bootstrapServers, additionalProperties),
        kafkaAdminConfig.raw(),
        kafkaConsumerConfig.raw(),
        kafkaProducerConfig.raw(),
        certificateConfig
    )
  }

  override fun updateModel(json: JsonObject) {
    // Older formats are migrated step by step up to the latest version
    val clusterJson = when (json.int("v") ?: 0) {
      0 -> {
        val v1Json = ClusterConfigurationJsonMigration.v0_to_v1(json)
        val v2Json = ClusterConfigurationJsonMigration.v1_to_v2(v1Json)
        ClusterConfigurationJsonMigration.v2_to_v3(v2Json)
      }
      1 -> {
        val v2Json = ClusterConfigurationJsonMigration.v1_to_v2(json)
        ClusterConfigurationJsonMigration.v2_to_v3(v2Json)
      }
      2 -> {
        ClusterConfigurationJsonMigration.v2_to_v3(json)
      }
      3 -> json
      else -> {
        logger.info("Importing configuration v${json.int("v") ?: 0} / Alrelin is $LATEST_PROPERTIES_VERSION: Forward Compatibility")
        json
      }
    }
    // Every field is reassigned here, so keys missing from the JSON reset this instance to
    // defaults instead of keeping earlier values.
    isManaged = clusterJson.boolean(IS_MANAGED) ?: false
    // An unknown Kafka version name becomes null. An unknown platform version name, like a missing
    // one, becomes the last enum entry.
    version = clusterJson.string(VERSION)?.let { KafkaVersion.withNameOption(it).toNullable() }
    platformVersion = clusterJson.string(PLATFORM_VERSION)?.let {
      ConfluentPlatformVersion.withNameOption(it).toNullable() ?: ConfluentPlatformVersion.values().last()
    } ?: ConfluentPlatformVersion.values().last()
    // This is the only nested model without a fallback, so a missing "integration" key leaves it
    // null.
    integration = clusterJson.jsonModel(INTEGRATION)
    bootstrapServers = clusterJson.string(BOOTSTRAP_SERVERS) ?: ""
    clusterName = clusterJson.string(CLUSTER_NAME) ?: ""
    additionalProperties = clusterJson.string(ADDITIONAL_PROPERTIES) ?: ""
    // A color string that ClusterColor.parse rejects falls back to NONE, the same as a missing
    // key.
    color = clusterJson.string(COLOR)
        ?.let { ClusterColor.parse(it) ?: ClusterColor.NONE }
        ?: ClusterColor.NONE
    schemaRegistry = clusterJson.jsonModel(SCHEMA_REGISTRY) ?: SchemaRegistryConfigJson()
    // A file without "internal.id" gets a new random id on each load until it is saved again
    // through toJSON.
    internalId = clusterJson.uuid(INTERNAL_ID) ?: UUID.randomUUID()
    lastUsed = clusterJson.long(LAST_USED) ?: System.currentTimeMillis()
    zookeeperUrl = clusterJson.string(ZOOKEEPER_URL) ?: ""
    kafkaConnects = clusterJson.jsonModel(KAFKA_CONNECT) ?: KafkaConnectConfigsJson()
    ksqlDbServers = clusterJson.jsonModel(KSQLDB) ?: KsqlDbServerConfigsJson()
    ssh = clusterJson.jsonModel(SSH) ?: SSHConfiguration()
    metrics = clusterJson.jsonModel(METRICS) ?: MetricsConfigJson()
    notifications = clusterJson.jsonModel(NOTIFICATIONS) ?: ClusterNotificationConfigJson()
    rollingRestart = clusterJson.jsonModel(ROLLING_RESTART) ?: RollingRestartConfig()
    // getValuesAs casts each element to JsonString, so the array is expected to hold only JSON
    // strings.
    favoriteTopics = clusterJson.jsonArray(FAVORITE_TOPICS)?.getValuesAs(JsonString::getString) ?: emptyList()
    favoriteConsumerGroups = clusterJson.jsonArray(FAVORITE_CONSUMER_GROUPS)?.getValuesAs(JsonString::getString)
        ?: emptyList()
    // toModel builds the element type inferred from the target property's List type.
    producerTemplates = clusterJson.jsonArray(PRODUCER_TEMPLATES)?.toModel() ?: emptyList()
    consumerTemplates = clusterJson.jsonArray(CONSUMER_TEMPLATES)?.toModel() ?: emptyList()
    topicsPreferences = clusterJson.jsonArray(TOPICS_PREFERENCES)?.toModel() ?: emptyList()
    kafkaConsumerConfig = clusterJson.jsonModel(CONSUMER_CONFIG) ?: KafkaConsumerConfigJson()
    kafkaProducerConfig = clusterJson.jsonModel(PRODUCER_CONFIG) ?: KafkaProducerConfigJson()
    kafkaAdminConfig = clusterJson.jsonModel(ADMIN_CONFIG) ?: KafkaAdminConfigJson()
    alrelinConfig = clusterJson.jsonModel(ALRELIN_CONFIG) ?: AlrelinConfigJson()
    topicGroupsConfig = clusterJson.jsonModel(TOPICS_GROUPS) ?: GroupsConfigurationJson()
    schemaRegistryGroupsConfig = clusterJson.jsonModel(SCHEMAREGISTRY_GROUPS) ?: GroupsConfigurationJson()
    kafkaStreamsConfig = clusterJson.jsonModel(KAFKA_STREAMS_CONFIG) ?: KafkaStreamsConfigJson()

  }

  override fun toJSON(json: JsonBuilder) {
    // Writing the version first keeps a saved file on the "3 -> json" branch when it is read back,
    // so no migration runs.
    json.add("v", LATEST_PROPERTIES_VERSION)
    json.add(IS_MANAGED, isManaged)
    integration?.also { json.add(INTEGRATION, it) }

    // Unmanaged clusters store their addresses. Managed ones store the version names instead, so
    // reading a managed cluster back yields empty bootstrapServers and zookeeperUrl.
    if (!isManaged) {
      json.add(BOOTSTRAP_SERVERS, bootstrapServers)
      json.add(ZOOKEEPER_URL, zookeeperUrl)
    } else {
      json.add(VERSION, version?.entryName())
      json.add(PLATFORM_VERSION, platformVersion.entryName())
    }
    json.add(INTERNAL_ID, internalId)
    json.add(COLOR, color.name)
    json.add(ADDITIONAL_PROPERTIES, additionalProperties)
    json.add(SCHEMA_REGISTRY, schemaRegistry)
    json.add(KAFKA_CONNECT, kafkaConnects)
    json.add(KSQLDB, ksqlDbServers)
    json.add(SSH, ssh)
    json.add(METRICS, metrics)
    json.add(CLUSTER_NAME, clusterName)
    json.add(LAST_USED, lastUsed)
    json.add(ROLLING_RESTART, rollingRestart)
    json.add(FAVORITE_TOPICS, favoriteTopics)
    json.add(FAVORITE_CONSUMER_GROUPS, favoriteConsumerGroups)
    json.add(PRODUCER_TEMPLATES, producerTemplates)
    json.add(CONSUMER_TEMPLATES, consumerTemplates)
    json.add(TOPICS_PREFERENCES, topicsPreferences)
    json.add(CONSUMER_CONFIG, kafkaConsumerConfig)
    json.add(PRODUCER_CONFIG, kafkaProducerConfig)
    json.add(ADMIN_CONFIG, kafkaAdminConfig)
    json.add(ALRELIN_CONFIG, alrelinConfig)
    json.add(KAFKA_STREAMS_CONFIG, kafkaStreamsConfig)
    json.add(TOPICS_GROUPS, topicGroupsConfig)
    json.add(SCHEMAREGISTRY_GROUPS, schemaRegistryGroupsConfig)
    json.add(COLOR, color.name)
    json.add(NOTIFICATIONS, notifications)
  }

  // The definition is converted with fromScala and then goes through the same field subset as the
  // overload below.
  fun merge(clusterDefinition: ClusterDefinition) {
    val configurationJson = clusterDefinition.fromScala()
    merge(configurationJson)
  }

  // Copies only the connection, identity and grouping fields from other. internalId, lastUsed,
  // favorites, templates, topic preferences, client configs, notifications, rollingRestart,
  // integration and alrelinConfig keep their current values. The nested objects are assigned by
  // reference, so both instances share them afterwards.
  fun merge(other: ClusterConfigurationJson) {
    isManaged = other.isManaged
    version = other.version
    platformVersion = other.platformVersion
    bootstrapServers = other.bootstrapServers
    clusterName = other.clusterName
    additionalProperties = other.additionalProperties
    zookeeperUrl = other.zookeeperUrl
    color = other.color
    schemaRegistry = other.schemaRegistry
    kafkaConnects = other.kafkaConnects
    ksqlDbServers = other.ksqlDbServers
    metrics = other.metrics
    ssh = other.ssh
    topicGroupsConfig = other.topicGroupsConfig
    schemaRegistryGroupsConfig = other.schemaRegistryGroupsConfig
  }


  // isManaged is checked first, so a managed cluster is MANAGED even when its bootstrap string is
  // a local address. Otherwise isLocalAddress on the bootstrap string decides between LOCAL and
  // REMOTE.
  fun clusterType() = when {
    isManaged -> ClusterType.MANAGED
    bootstrapServers.isLocalAddress() -> ClusterType.LOCAL
    else -> ClusterType.REMOTE
  }

  // This returns null unless additionalProperties contains sasl.jaas.config. bootstrap.servers is
  // added to the map, overriding any value from the properties, before AdminClientConfig is built.
  // JaasContext then parses the JAAS text into login-module entries, and the first string
  // awsProfileName option wins. For example, 'X required awsProfileName="dev";' gives "dev". Any
  // exception during parsing also yields null through runCatching.
  fun awsProfile(): String? = runCatching {
      additionalProperties.toPropertiesMap()
          .takeIf { it.containsKey("sasl.jaas.config") }
          ?.let { props -> AdminClientConfig(props.toMutableMap() + Pair("bootstrap.servers", bootstrapServers)) }
          ?.let { JaasContext.loadClientContext(it.values()) }
          ?.configurationEntries()
          ?.asSequence()
          ?.mapNotNull { it.options["awsProfileName"] as? String }
          ?.firstOrNull()
    }.getOrNull()

  // These strings are the keys in saved files, so renaming one stops existing files from loading
  // that field. Raising LATEST_PROPERTIES_VERSION needs a matching migration branch in
  // updateModel.
  companion object JsonKeys {
    const val LATEST_PROPERTIES_VERSION = 3
    const val IS_MANAGED = "isManaged"
    const val VERSION = "version"
    const val PLATFORM_VERSION = "platformVersion"
    const val INTEGRATION = "integration"
    const val BOOTSTRAP_SERVERS = "bootstrap.servers"
    const val CLUSTER_NAME = "cluster.name"
    const val ADDITIONAL_PROPERTIES = "additionalProperties"
    const val COLOR = "color"
    const val INTERNAL_ID = "internal.id"
    const val SCHEMA_REGISTRY = "schema.registry"
    const val LAST_USED = "lastUsed"
    const val ZOOKEEPER_URL = "zookeeper.url"
    const val KAFKA_CONNECT = "kafka.connect"
    const val KSQLDB = "ksqldb.servers"
    const val SSH = "ssh"
    const val METRICS = "metrics"
    const val NOTIFICATIONS = "notifications"
    const val ROLLING_RESTART = "rolling.restart"
    const val FAVORITE_TOPICS = "favorite.topics"
    const val FAVORITE_CONSUMER_GROUPS = "favorite.consumer_groups"
    const val TOPICS_PREFERENCES = "topics.preferences"
    const val PRODUCER_TEMPLATES = "producer.templates"
    const val CONSUMER_TEMPLATES = "consumer.templates"
    const val CONSUMER_CONFIG = "config.consumer"
    const val PRODUCER_CONFIG = "config.producer"
    const val ADMIN_CONFIG = "config.admin"
    const val ALRELIN_CONFIG = "config.alrelin"
    const val TOPICS_GROUPS = "groups.topics"
    const val SCHEMAREGISTRY_GROUPS = "groups.schema.registry"
    const val KAFKA_STREAMS_CONFIG = "kafka.streams"
  }
}
