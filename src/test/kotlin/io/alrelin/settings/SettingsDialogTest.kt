/*
 * Checks that edits in the settings dialog change nothing until Save. On Save, the values are
 * applied to the selected cluster and stored in the program's saved cluster configurations. A
 * cluster on LocalKafka is opened in a fresh scope, with enough feature grants to connect. The
 * dialog's general, metrics and consumer values are then edited, and the results are compared
 * after Save. The finally block removes the test cluster from the saved configurations and cleans
 * the admin controller.
 */
package io.alrelin.settings

import io.alrelin.common.scala.features.ClustersBrokersLimit
import io.alrelin.common.scala.features.ClustersConnect
import io.alrelin.common.scala.features.ClustersConnectivityPlain
import io.alrelin.common.scala.features.FeatureGrant
import io.alrelin.common.scala.features.FeatureManager
import io.alrelin.common.scala.features.FeatureState
import io.alrelin.controllers.ClusterConfigurationController
import io.alrelin.controllers.KafkaAdminController
import io.alrelin.feature.FeatureController
import io.alrelin.kafka.models.ClusterId
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.security.CertificateConfig
import io.alrelin.testing.LocalKafka
import io.alrelin.testing.grantForTest
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import io.alrelin.views.SettingsMenu
import javafx.beans.property.SimpleStringProperty
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.control.Button
import kotlinx.coroutines.runBlocking
import org.apache.kafka.clients.admin.AdminClient
import org.junit.jupiter.api.Test
import tornadofx.Scope
import tornadofx.find
import java.time.Duration
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class SettingsDialogTest {
    /**
     * Walks the scene graph depth first in pre-order, starting with the node itself. Nodes that
     * are not a Parent are leaves.
     */
    private fun Node.descendants(): Sequence<Node> =
        sequenceOf(this) + ((this as? Parent)?.childrenUnmodifiable?.asSequence()?.flatMap { it.descendants() } ?: emptySequence())

    @Test
    fun `the cluster's settings are saved with the cluster and applied to the open cluster`() {
        startProgram()
        val scope = Scope()
        // Grants plain connectivity and connect, plus a broker limit of 1, which is enough to open
        // the single local cluster.
        val grants = FeatureManager(listOf(ClustersConnectivityPlain, ClustersConnect).associate { it.key to FeatureGrant(FeatureState.ACTIVE) } +
            (ClustersBrokersLimit.key to FeatureGrant(FeatureState.ACTIVE, limit = 1)))
        // The cluster's real id is needed because the second FeatureController is looked up by
        // that id. Both controllers get the same grants.
        val clusterId = AdminClient.create(mapOf<String, Any>("bootstrap.servers" to LocalKafka.bootstrapServers)).use { it.describeCluster().clusterId().get() }
        onFx { find<FeatureController>(scope) }.grantForTest(grants)
        onFx { find<FeatureController>(scope, FeatureController::clusterId to ClusterId(clusterId)) }.grantForTest(grants)
        val admin = onFx { find<KafkaAdminController>(scope) }
        val cluster = ClusterConfigurationJson(clusterName = "settings-test", bootstrapServers = LocalKafka.bootstrapServers)
        // selectCluster returns an Either. Right means the cluster was opened.
        assertTrue(runBlocking { admin.selectCluster(cluster, CertificateConfig(), SimpleStringProperty(), scope) }.isRight())
        val configs = onFx { find<ClusterConfigurationController>(scope) }
        try {
            // The dialog opens in this scope with its general menu shown.
            val dialog = onFx { find<SettingsDialog>(scope, mapOf(SettingsDialog::defaultMenu to SettingsMenu.GENERAL)) }
            // The dialog edits its own config objects, so these values reach the cluster only
            // through Save.
            onFx {
                dialog.alrelinConfig.showBrokerIdColumnProperty.value = false
                dialog.metricsDbConfig.step = Duration.ofSeconds(42)
                dialog.consumerConfig.requestTimeoutMs = 12345
            }
            // Nothing is changed before Save.
            assertEquals(true, admin.selectedCluster.alrelinConfig.showBrokerIdColumnProperty.value)

            onFx { dialog.root.descendants().filterIsInstance<Button>().first { it.text == "Save" }.fire() }

            // Read again after Save, so the checks see whatever cluster configuration Save put in
            // place.
            val applied = admin.selectedCluster
            assertEquals(false, applied.alrelinConfig.showBrokerIdColumnProperty.value)
            assertEquals(Duration.ofSeconds(42), applied.metrics.metricsDatabaseConfig.step)
            assertEquals(12345, applied.kafkaConsumerConfig.requestTimeoutMs)
            // The saved "clusterConfigs" property is a string. It must contain both the cluster's
            // name and the new request timeout to show that Save stored them.
            val stored = onFx { configs.app.config.getProperty("clusterConfigs") }
            assertTrue(stored.contains("settings-test") && stored.contains("12345"), stored)
        } finally {
            // Removes the test cluster from the saved configurations, so later runs do not find
            // it.
            onFx { configs.removeAndSave(cluster) }
            admin.clean()
        }
    }
}
