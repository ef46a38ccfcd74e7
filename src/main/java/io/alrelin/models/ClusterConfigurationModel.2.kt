package io.alrelin.models

import io.alrelin.connect.json.KafkaConnectConfigsJson
import io.alrelin.connect.viewmodels.KafkaConnectConfigsModel
import io.alrelin.jumpstart.domain.ConfluentPlatformVersion
import io.alrelin.jumpstart.domain.KafkaVersion
import io.alrelin.ksqldb.json.KsqlDbServerConfigsJson
import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigsModel
import io.alrelin.metrics.MetricsConfig
import io.alrelin.metrics.MetricsConfigModel
import io.alrelin.rollingrestart.RollingRestartConfig
import io.alrelin.rollingrestart.RollingRestartConfigModel
import io.alrelin.schemaregistry.SchemaRegistryConfigJson
import io.alrelin.schemaregistry.SchemaRegistryConfigModel
import io.alrelin.ssh.SSHConfiguration
import io.alrelin.ssh.SSHConfigurationModel
import java.util.UUID
import javafx.beans.binding.BooleanBinding
import javafx.beans.binding.StringBinding
import javafx.beans.property.BooleanProperty
import javafx.beans.property.ObjectProperty
import javafx.beans.property.Property
import javafx.beans.property.StringProperty
import tornadofx.ItemViewModel
import tornadofx.UIComponent
import tornadofx.booleanBinding
import tornadofx.stringBinding

class ClusterConfigurationModel(
    component: UIComponent, json: ClusterConfigurationJson = ClusterConfigurationJson()
) : ItemViewModel<ClusterConfigurationJson>() {

    val isManaged: BooleanProperty = bind { ClusterConfigurationJson::isManaged.getProperty() }

    val version: ObjectProperty<KafkaVersion> = bind { ClusterConfigurationJson::version.getProperty() }
    val platformVersion: ObjectProperty<ConfluentPlatformVersion> = bind { ClusterConfigurationJson::platformVersion.getProperty() }
    val internalId: Property<UUID> = bind { ClusterConfigurationJson::internalId.getProperty() }

    val clusterName: Property<String> = bind { ClusterConfigurationJson::clusterName.getProperty() }
    val lastUsed: Property<Long> = bind { ClusterConfigurationJson::lastUsed.getProperty() }
    val color: Property<ClusterColor> = bind { ClusterConfigurationJson::color.getProperty() }
    val integration: Property<ClusterIntegrationJson> = bind { ClusterConfigurationJson::integration.getProperty() }

    val bootstrapServers: StringProperty = bind { ClusterConfigurationJson::bootstrapServers.getProperty() }
    val additionalProperties: Property<String> = bind { ClusterConfigurationJson::additionalProperties.getProperty() }
    val securityProtocol: Property<String> = bind { ClusterConfigurationJson::securityProtocol.getProperty() }
    /**
     * Only a null protocol or exactly "PLAINTEXT" counts as unsecured; any other value, such as
     * "SSL" or "SASL_PLAINTEXT", makes this true.
     */
    val isSecured: BooleanBinding = securityProtocol.booleanBinding { it != null && it != "PLAINTEXT" }
    val zookeeperUrl: Property<String> = bind { ClusterConfigurationJson::zooKeeper.getProperty() }

    val schemaRegistry: Property<SchemaRegistryConfigJson> = bind { ClusterConfigurationJson::schemaRegistryConfig.getProperty() }
    val kafkaConnects: Property<KafkaConnectConfigsJson> = bind { ClusterConfigurationJson::kafkaConnects.getProperty() }
    val ksqlDbs: Property<KsqlDbServerConfigsJson> = bind { ClusterConfigurationJson::ksqlDbs.getProperty() }
    val ssh: Property<SSHConfiguration> = bind { ClusterConfigurationJson::ssh.getProperty() }
    val rollingRestart: Property<RollingRestartConfig> = bind { ClusterConfigurationJson::rollingRestartConfig.getProperty() }
    
    /**
     * Each sub-model is built once, from the value its property holds at construction; a null is
     * replaced by a default config, so the sub-models never wrap null.
     */
    val schemaRegistryModel = SchemaRegistryConfigModel(schemaRegistry.value ?: SchemaRegistryConfigJson())
    val kafkaConnectsModel = KafkaConnectConfigsModel(kafkaConnects.value ?: KafkaConnectConfigsJson())
    val ksqlDbsModel = KsqlDbServerConfigsModel(ksqlDbs.value ?: KsqlDbServerConfigsJson())
    val sshModel = SSHConfigurationModel(ssh.value ?: SSHConfiguration())
    /**
     * Metrics config comes from the integration of the constructor's json, and falls back to
     * defaults when the integration or its metrics is null.
     */
    val metricsModel = MetricsConfigModel(json.integration?.metrics?.value ?: MetricsConfig())
    val rollingRestartModel = RollingRestartConfigModel(rollingRestart.value ?: RollingRestartConfig())

    // host of the first bootstrap server, without the brackets of an IPv6 literal
    val firstBrokerHostname: StringBinding = bootstrapServers.stringBinding {
        // A null string, or one from which no first broker URL is obtained, gives an empty
        // hostname rather than null.
        val brokerUrl = it?.getFirstBrokerUrl()
        // For example "[::1]:9092" gives "::1", and "broker1:9092,broker2:9092" gives "broker1".
        brokerUrl?.host?.removePrefix("[")?.removeSuffix("]") ?: ""
    }

    /**
     * This is true only while every sub-model is valid at once, and it updates as any of them
     * changes.
     */
    val allConfigsValid = sshModel.isValid
            .and(schemaRegistryModel.isValid)
            .and(kafkaConnectsModel.isValid)
            .and(ksqlDbsModel.isValid)
            .and(metricsModel.isValid)
            .and(rollingRestartModel.isValid)

    /**
     * The && chain stops at the first sub-model commit that returns false, so later sub-models
     * stay uncommitted. This model's own commit, and so successFn, runs only after all of them
     * succeed.
     */
    fun commitAll(successFn: () -> Unit = {}) =
        sshModel.commitAll() &&
                metricsModel.commitAll() &&
                kafkaConnectsModel.commitAll() &&
                ksqlDbsModel.commitAll() &&
                schemaRegistryModel.commit() &&
                rollingRestartModel.commit() &&
                commit(successFn = successFn)

    /**
     * Unlike commitAll, this rolls back every sub-model and then this model, with no early stop.
     */
    fun rollbackAll() {
        sshModel.rollbackAll()
        metricsModel.rollbackAll()
        kafkaConnectsModel.rollbackAll()
        ksqlDbsModel.rollbackAll()
        schemaRegistryModel.rollback()
        rollingRestartModel.rollback()
        rollback()
    }
}
