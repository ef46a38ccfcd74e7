/*
 * Wraps a ClusterConfigurationJson in a TornadoFX item view model so a form can edit it and then
 * save or discard the edits. Each nested JSON part (schema registry, Kafka Connect, ksqlDB, SSH,
 * metrics and rolling restart) gets its own sub-model, and each is tied to the parent property
 * holding that part and to the given lifecycle object. Edits stay in the properties until
 * commitAll writes them back. It saves the sub-models first and the parent last, while rollbackAll
 * discards edits on the same models in the same order.
 */
package io.alrelin.models

import io.alrelin.bindAsSubModelSelfCleaning
import io.alrelin.connect.json.KafkaConnectConfigsJson
import io.alrelin.connect.viewmodels.KafkaConnectConfigsModel
import io.alrelin.jumpstart.domain.ConfluentPlatformVersion
import io.alrelin.jumpstart.domain.KafkaVersion
import io.alrelin.ksqldb.json.KsqlDbServerConfigsJson
import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigsModel
import io.alrelin.metrics.MetricsConfigJson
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

/*
 * Binds the cluster's configuration fields to observable properties, builds the
 * sub-models for schema registry, Kafka Connect, ksqlDB, SSH, metrics and rolling
 * restart, and combines their validity into allConfigsValid.
 */
class ClusterConfigurationModel(lifecycleObject: UIComponent, item: ClusterConfigurationJson? = null) : ItemViewModel<ClusterConfigurationJson>(item) {
    /**
     * Each bind creates a buffered property. It tracks the current item's field, and edits reach
     * the item only when commit runs.
     */
    val isManaged: BooleanProperty = bind(ClusterConfigurationJson::isManaged)
    val version: ObjectProperty<KafkaVersion> = bind(ClusterConfigurationJson::version)
    val platformVersion: ObjectProperty<ConfluentPlatformVersion> = bind(ClusterConfigurationJson::platformVersion)
    val internalId: Property<UUID> = bind(ClusterConfigurationJson::internalId)
    val clusterName: Property<String> = bind(ClusterConfigurationJson::clusterName)
    val lastUsed: Property<Long> = bind(ClusterConfigurationJson::lastUsed)
    val color: Property<ClusterColor> = bind(ClusterConfigurationJson::color)
    val integration: Property<ClusterIntegrationJson> = bind(ClusterConfigurationJson::integration)
    val bootstrapServers: StringProperty = bind(ClusterConfigurationJson::bootstrapServers)
    val additionalProperties: Property<String> = bind(ClusterConfigurationJson::additionalProperties)
    val securityProtocol: Property<String> = bind(ClusterConfigurationJson::securityProtocol)
    /**
     * Null, or exactly "PLAINTEXT", gives false, and any other value, such as "SSL" or "SASL_SSL",
     * gives true. The comparison is case-sensitive.
     */
    val isSecured: BooleanBinding = securityProtocol.booleanBinding { it != null && it != "PLAINTEXT" }
    val zookeeperUrl: Property<String> = bind(ClusterConfigurationJson::zookeeperUrl)
    val schemaRegistry: Property<SchemaRegistryConfigJson> = bind(ClusterConfigurationJson::schemaRegistry)
    val kafkaConnects: Property<KafkaConnectConfigsJson> = bind(ClusterConfigurationJson::kafkaConnects)
    val ksqlDbs: Property<KsqlDbServerConfigsJson> = bind(ClusterConfigurationJson::ksqlDbServers)
    val ssh: Property<SSHConfiguration> = bind(ClusterConfigurationJson::ssh)
    val metrics: Property<MetricsConfigJson> = bind(ClusterConfigurationJson::metrics)
    val rollingRestart: Property<RollingRestartConfig> = bind(ClusterConfigurationJson::rollingRestart)

    /**
     * Every sub-model starts empty. It gets its data only through the binding made in the init
     * block below.
     */
    val schemaRegistryModel: SchemaRegistryConfigModel = SchemaRegistryConfigModel(lifecycleObject)
    val kafkaConnectsModel: KafkaConnectConfigsModel = KafkaConnectConfigsModel(lifecycleObject)
    val ksqlDbsModel: KsqlDbServerConfigsModel = KsqlDbServerConfigsModel(lifecycleObject)
    val sshModel: SSHConfigurationModel = SSHConfigurationModel(lifecycleObject)
    val metricsModel: MetricsConfigModel = MetricsConfigModel(lifecycleObject)
    /**
     * Unlike the other sub-models, this one is built without the lifecycle object. The lifecycle
     * object is still passed when it is bound below.
     */
    val rollingRestartModel: RollingRestartConfigModel = RollingRestartConfigModel()
    // Host part of the first entry in the bootstrap servers list
    val firstBrokerHostname: StringBinding = bootstrapServers.stringBinding { it?.split(",")?.first()?.substringBefore(":") }

    /**
     * Kotlin runs initializers in the order they are written, so this block must stay below the
     * sub-model fields it uses. Placed above them, it would reach fields that are still null.
     */
    init {
        schemaRegistryModel.bindAsSubModelSelfCleaning(lifecycleObject, schemaRegistry)
        kafkaConnectsModel.bindAsSubModelSelfCleaning(lifecycleObject, kafkaConnects)
        ksqlDbsModel.bindAsSubModelSelfCleaning(lifecycleObject, ksqlDbs)
        sshModel.bindAsSubModelSelfCleaning(lifecycleObject, ssh)
        metricsModel.bindAsSubModelSelfCleaning(lifecycleObject, metrics)
        rollingRestartModel.bindAsSubModelSelfCleaning(lifecycleObject, rollingRestart)
    }

    /**
     * Only this model's own validity and the schema registry, Kafka Connect and ksqlDB sub-models
     * count here. SSH, metrics and rolling restart validity do not affect the result.
     */
    val allConfigsValid = this.valid
            .and(schemaRegistryModel.valid)
            .and(kafkaConnectsModel.allConfigsValid)
            .and(ksqlDbsModel.allConfigsValid)

    /**
     * The && chain stops at the first commit that returns false. Models later in the chain,
     * including this one, are not committed, and successFn is not called. Models committed before
     * that point keep their committed values, and the call returns false.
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
     * Unlike commitAll, every rollback runs, whatever the earlier ones did, in the same order the
     * models are saved.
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
