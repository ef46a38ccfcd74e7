/*
 * Builds the Kafka cluster tab of the cluster configuration view and holds the helpers around it:
 * turning connection failures into user alerts, filling a ClusterConfigurationModel from three
 * provider-specific inputs, and checking broker address text. Each parser writes bootstrap
 * servers, a derived cluster name and connection properties into the model, then returns the
 * model's own validation result. handleError suspends because, for timeouts, it probes the first
 * broker with a blocking TCP connect before picking a message. The validators extend
 * ValidationContext and return null for accepted text or an error message otherwise.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.cluster.AivenConfiguration
import io.alrelin.cluster.RedhatConfiguration
import io.alrelin.connectors.AivenConnector
import io.alrelin.feature.FeatureController
import io.alrelin.kafka.BootstrapServers
import io.alrelin.models.ClusterConfigurationModel
import io.alrelin.plugins.PluginsResourcesKotlin
import io.alrelin.plugins.internal.PluginNoClassDefFoundError
import io.alrelin.safeAlert
import io.alrelin.schemaregistry.auth.SchemaRegistryAuthBasicUserInfo
import io.alrelin.schemaregistry.auth.SchemaRegistryAuthBasicUserInfoJson
import io.alrelin.security.CertificateConfig
import io.alrelin.toProperties
import io.alrelin.utils.NetworkUtils

import java.util.concurrent.ExecutionException

import javafx.scene.control.TabPane
import javafx.scene.image.Image

import org.apache.kafka.common.errors.AuthenticationException

import kotlinx.coroutines.runInterruptible

import org.apache.kafka.common.KafkaException
import org.apache.kafka.common.config.ConfigException
import org.apache.kafka.common.errors.AuthorizationException
import org.apache.kafka.common.errors.TimeoutException
import org.slf4j.LoggerFactory

import tornadofx.ValidationContext
import tornadofx.ValidationMessage
import tornadofx.tab

object KafkaCluster {
    private val logger = LoggerFactory.getLogger(KafkaCluster::class.java)

    /**
     * Adds a tab titled Kafka Cluster whose content is built by KafkaClusterConfigTabLambda from
     * all of these arguments, handed over in a different order than declared here.
     */
    fun TabPane.kafkaClusterConfigTab(
        pluginsResourcesKotlin: PluginsResourcesKotlin,
        cluster: ClusterConfigurationModel,
        certificateConfig: CertificateConfig,
        view: ClusterConfigurationView,
        featureController: FeatureController,
        isNewCluster: Boolean,
        confluent: Image
    ) {
        tab("Kafka Cluster", op = KafkaClusterConfigTabLambda(cluster, isNewCluster, featureController, view, confluent, pluginsResourcesKotlin, certificateConfig))
    }

    /**
     * Logs the failure with its stack trace, then shows one alert chosen by exception type. Branch
     * order matters: Kafka's authentication, authorization, timeout and config exceptions all
     * extend KafkaException, so moving that branch earlier would swallow them into its generic
     * messages.
     */
    internal suspend fun handleError(bootstrapServers: String, exception: Throwable) {
        fun pluginClassNotFoundMessage() = "Add a plugin to load the missing class and try again"

        logger.warn("Error connecting to the brokers", exception)
        when (exception) {
            is AuthenticationException -> {
                safeAlert(
                    """Authentication Exception
                                            Could connect to $bootstrapServers, but got
                                            an authentication exception
        """.trimMargin(),
                    exception
                )
            }
            is AuthorizationException -> {
                safeAlert(
                    """Could connect to $bootstrapServers and was successfully authenticated,
                                            |but you may have some authorization restrictions.
        """.trimMargin(),
                    exception
                )
            }

            is ExecutionException, is TimeoutException -> {
                // Only the first host and port of the bootstrap list is checked; when none can be
                // extracted the result is null and the generic alert below is shown.
                val hostnamePort = BootstrapServers.firstHostnamePort(bootstrapServers)

                // A timeout counts whether thrown directly or wrapped as the cause of an
                // ExecutionException; an ExecutionException with any other cause gets the generic
                // alert.
                if (hostnamePort != null && (exception is TimeoutException || exception.cause is TimeoutException)) {
                    // The TCP probe blocks, so runInterruptible runs it where coroutine
                    // cancellation can interrupt it. A reachable port despite a Kafka timeout
                    // points at the advertised listeners, hence the first message.
                    if (runInterruptible { NetworkUtils.canTcpConnect(hostnamePort) }) {
                        safeAlert(
                            """The broker [$hostnamePort] is reachable but Kafka can't connect.
                                            |Ensure you have access to the *advertised listeners* of the cluster and the proper authorizations.
              """.trimMargin()
                        )
                    } else {
                        // the cluster IP address is not accessible, at least not from the client's computer.
                        safeAlert("It looks like [$hostnamePort] is not even accessible, check if the broker is up and its port opened.")
                    }
                } else {
                    safeAlert("Couldn't connect to $bootstrapServers" + ". You can check the logs for more details.", exception)
                }
            }
            is PluginNoClassDefFoundError -> {
                // The alert shows the wrapped cause rather than the plugin error itself.
                safeAlert(pluginClassNotFoundMessage(), exception.cause)
            }
            is ConfigException -> {
                // A config error saying something could not be found is reported as a class
                // missing from plugins, not as invalid configuration.
                if (exception.message?.contains("could not be found") == true) {
                    safeAlert(pluginClassNotFoundMessage(), exception)
                } else {
                    safeAlert("Invalid Configuration", exception)
                }
            }
            is KafkaException -> {
                // Only a KafkaException caused by a ConfigException gets config-specific handling;
                // the outer message is searched for the not-found text, and the alert carries the
                // cause.
                if (exception.cause is ConfigException) {
                    if (exception.message?.contains("could not be found") == true) {
                        safeAlert(pluginClassNotFoundMessage(), exception.cause)
                    } else {
                        // Shows both the outer message and the cause's message so the offending
                        // setting is visible.
                        safeAlert("Invalid Configuration : \n Error : [ ${exception.message} ] \n Caused by  : [ ${exception.cause?.message} ]", exception.cause)
                    }
                } else {
                    safeAlert("Couldn't connect to $bootstrapServers. You can check the logs for more details.", exception)
                }
            }

            else -> {
                safeAlert("Couldn't connect to $bootstrapServers" + ". You can check the logs for more details.", exception)
            }
        }
    }

    /**
     * Builds connection settings from the four files named in the configuration and stores them
     * one pair per line through the pair formatter. Schema registry auth is set to a fixed user
     * name with an empty password.
     */
    internal fun parseAivenConfig(aiven: AivenConfiguration, cluster: ClusterConfigurationModel): Boolean {
        val x = AivenConnector.fromAivenFiles(aiven.accessKey, aiven.CACertificate, aiven.accessCertificate, aiven.storesFolder)
        cluster.additionalProperties.value = x.props().toList().joinToString("\n", transform = AivenConfigPairFormatter)
        // For example host h and port 12345 give h:12345.
        cluster.bootstrapServers.value = aiven.host + ":" + aiven.port
        // The provider's domain suffix is cut from the host so only the leading label follows the
        // prefix; a host without that suffix is kept whole.
        cluster.clusterName.value = "Aiven " + aiven.host.replace(".aivencloud.com", "")
        cluster.schemaRegistryModel.auth.value = SchemaRegistryAuthBasicUserInfoJson(SchemaRegistryAuthBasicUserInfo("avnadmin", ""))
        return cluster.validate()
    }

    /**
     * Matches a whole value containing a template placeholder such as x{{ KEY }}, with spaces
     * inside the braces; such values are treated as not filled in.
     */
    private val CONFLUENT_PLACEHOLDERS_REGEX = ".*\\{\\{ .* }}".toRegex()

    /**
     * Parses pasted client properties; each key consumed below is removed from props, so whatever
     * remains becomes the additional properties, one pair per line.
     */
    internal fun parseConfluentCloudConfig(config: String, cluster: ClusterConfigurationModel): Boolean {
        val props = config.toProperties()
        val CONFLUENT_CLOUD_SKIPPED_PROPERTIES = listOf(
            "key.serializer", "value.serializer",
            "//",
        )
        // Serializer settings and a // entry are dropped so they are not copied into the
        // additional properties.
        CONFLUENT_CLOUD_SKIPPED_PROPERTIES.forEach { props.remove(it) }

        // A missing or non-string bootstrap.servers yields an empty string, and then an empty name
        // too.
        val brokers: String = props.remove("bootstrap.servers") as? String ?: ""
        // The name is the text before the first dot, e.g. abc-1.region.cloud:9092 gives abc-1
        // after the prefix.
        val name = brokers.split(".")[0]
        cluster.bootstrapServers.value = brokers
        cluster.clusterName.value = "Confluent $name"

        // A placeholder URL counts as absent and leaves the schema registry URL empty.
        val url: String = (props.remove("schema.registry.url") as? String)?.takeIf { !it.matches(CONFLUENT_PLACEHOLDERS_REGEX)
        } ?: ""
        // Removed only so it does not end up among the additional properties.
        props.remove("basic.auth.credentials.source")

        // Prefers schema.registry.basic.auth.user.info and falls back to basic.auth.user.info when
        // the first is missing or a placeholder; with neither, ":" gives an empty user and
        // password. When the first key is usable, basic.auth.user.info is not removed and stays
        // among the additional properties.
        val srUserInfo: String = ((props.remove("schema.registry.basic.auth.user.info") as? String)?.takeIf { !it.matches(CONFLUENT_PLACEHOLDERS_REGEX) } ?: (props.remove("basic.auth.user.info") as? String)?.takeIf { !it.matches(CONFLUENT_PLACEHOLDERS_REGEX) } ?: ":")
        // key:secret gives user key and password secret; text without a colon becomes the user
        // with an empty password.
        val srUserInfoParts = srUserInfo.split(":")
        val basicAuthSchemaRegistry = SchemaRegistryAuthBasicUserInfo(
            srUserInfoParts.first(),
            srUserInfoParts.getOrElse(1) { "" },
        )

        cluster.schemaRegistryModel.url.value = url
        cluster.schemaRegistryModel.auth.value = SchemaRegistryAuthBasicUserInfoJson(basicAuthSchemaRegistry)
        cluster.additionalProperties.value = props.toList().joinToString("\n", transform = ConfluentCloudConfigPairFormatter)
        return cluster.validate()
    }

    /**
     * Copies the servers and extra properties straight from the configuration; the name suffix is
     * the text before the first dot of the servers, or the whole string when it has no dot.
     */
    internal fun parseRedhatConfig(config: RedhatConfiguration, cluster: ClusterConfigurationModel): Boolean {
        cluster.bootstrapServers.value = config.bootstrapServers
        cluster.additionalProperties.value = config.additionalProperties()
        cluster.clusterName.value = "Redhat " + config.bootstrapServers.substringBefore(".")
        return cluster.validate()
    }

    /**
     * Bootstrap servers are required: null or blank text and text rejected by
     * BootstrapServers.isValid each get their own error, and null means valid.
     */
    fun ValidationContext.checkBootstrapServersSyntax(text: String?): ValidationMessage? =
        if (text.isNullOrBlank()) error("This field is required")
        else if (!BootstrapServers.isValid(text)) error("Incorrect bootstrap servers url format")
        else null

    /**
     * Zookeeper is optional, so blank text passes; non-blank text must pass the same syntax check
     * as bootstrap servers.
     */
    internal fun ValidationContext.checkZookeeperUrl(text: String?): ValidationMessage? =
        when {
            text.isNullOrBlank() -> null
            !BootstrapServers.isValid(text) -> error("Incorrect zookeeper url format")
            else -> null
        }
}
