/*
 * Checks that KafkaAdminController connects only when the feature grants allow it. One test grants
 * plain connectivity, connection and a one-broker limit, then connects to the local broker and
 * reads the cluster back. The other test grants nothing and expects a refusal. Grants are
 * registered on the scope's FeatureController and again on the one keyed by the broker's cluster
 * id, before selectCluster is called.
 */
package io.alrelin.controllers

import io.alrelin.common.scala.features.ClustersBrokersLimit
import io.alrelin.common.scala.features.ClustersConnect
import io.alrelin.common.scala.features.ClustersConnectivityPlain
import io.alrelin.common.scala.features.FeatureGrant
import io.alrelin.common.scala.features.FeatureManager
import io.alrelin.common.scala.features.FeatureState
import io.alrelin.feature.FeatureController
import io.alrelin.kafka.models.ClusterId
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.security.CertificateConfig
import io.alrelin.testing.LocalKafka
import io.alrelin.testing.grantForTest
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import javafx.beans.property.SimpleStringProperty
import kotlinx.coroutines.runBlocking
import org.apache.kafka.clients.admin.AdminClient
import org.junit.jupiter.api.Test
import tornadofx.Scope
import tornadofx.find
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlin.test.assertNull

class KafkaAdminControllerTest {
    /**
     * Both tests use this one configuration, which points at the local broker.
     */
    private val cluster = ClusterConfigurationJson(clusterName = "local", bootstrapServers = LocalKafka.bootstrapServers)

    @Test
    fun `connects to a broker and describes its cluster`() {
        startProgram()
        val scope = Scope()
        val controller = onFx { find<KafkaAdminController>(scope) }
        // The brokers limit of 1 matches the single node this test later expects in nodeCount.
        val grants = FeatureManager(listOf(ClustersConnectivityPlain, ClustersConnect).associate { it.key to FeatureGrant(FeatureState.ACTIVE) } +
            (ClustersBrokersLimit.key to FeatureGrant(FeatureState.ACTIVE, limit = 1)))
        onFx { find<FeatureController>(scope) }.grantForTest(grants)
        // The cluster id is read straight from the broker, so the FeatureController for that id
        // can be granted before the connection is made.
        val clusterId = AdminClient.create(mapOf<String, Any>("bootstrap.servers" to LocalKafka.bootstrapServers)).use { it.describeCluster().clusterId().get() }
        onFx { find<FeatureController>(scope, FeatureController::clusterId to ClusterId(clusterId)) }.grantForTest(grants)

        // selectCluster returns an Either: Right means it connected, and its text becomes the
        // failure message otherwise.
        val topics = runBlocking { controller.selectCluster(cluster, CertificateConfig(), SimpleStringProperty(), scope) }

        assertEquals(true, topics.isRight(), topics.toString())
        assertEquals(clusterId, controller.clusterId?.value)
        // describeCluster through kafkaAdminSafe must report exactly one node.
        assertEquals(1, runBlocking { controller.kafkaAdminSafe.describeCluster() }.orNull()?.nodeCount)
        controller.clean()
    }

    @Test
    fun `without the plan's grant the connection is refused`() {
        startProgram()
        val scope = Scope()
        val controller = onFx { find<KafkaAdminController>(scope) }

        val result = runBlocking { controller.selectCluster(cluster, CertificateConfig(), SimpleStringProperty(), scope) }

        // swap turns the Left into the value read here, which must be a FeatureMissingException. A
        // Right would give null and fail the check.
        assertIs<ClusterPermissionsChecker.FeatureMissingException>(result.swap().orNull())
        // A refused connection must leave no cluster selected.
        assertNull(controller.selectedCluster)
    }
}
