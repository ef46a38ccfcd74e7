/*
 * Tests the broker screens against real brokers. On the shared local Kafka it checks the list's
 * partition counts for the one broker, then sets and deletes a dynamic override through
 * ConfigureDynamicConfig; with two own brokers whose settings differ it checks the Similar Config
 * card. Clusters are opened with openCluster in scopes of their own, an AdminClient reads the
 * brokers' actual state, and each test cleans the scope's KafkaAdminController at the end.
 */
package io.alrelin.brokers

import io.alrelin.controllers.KafkaAdminController
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.testing.LocalKafka
import io.alrelin.testing.onFx
import io.alrelin.topics.descendants
import org.apache.kafka.clients.admin.NewTopic
import org.apache.kafka.common.config.ConfigResource
import org.junit.jupiter.api.Test
import tornadofx.find
import java.util.UUID
import kotlin.test.assertEquals
import kotlin.test.assertNull

class BrokersViewTest {

    @Test
    fun `the brokers list shows the broker's partitions, and its view overrides then removes a dynamic config`() {
        val scope = openCluster(ClusterConfigurationJson(clusterName = "brokers", bootstrapServers = LocalKafka.bootstrapServers))
        val admin = org.apache.kafka.clients.admin.AdminClient.create(mapOf<String, Any>("bootstrap.servers" to LocalKafka.bootstrapServers))
        // A random name avoids a clash with topics left by earlier runs; the topic has 3
        // partitions and replication factor 1.
        admin.createTopics(listOf(NewTopic("brokers-view-${UUID.randomUUID()}", 3, 1))).all().get()
        // The expected count is every partition of every topic, internal topics included, so it
        // holds this test's 3 partitions plus all others already present.
        val partitions = admin.describeTopics(admin.listTopics(org.apache.kafka.clients.admin.ListTopicsOptions().listInternal(true)).names().get()).allTopicNames().get().values.sumOf { it.partitions().size }

        val brokers = onFx { find<BrokersView>(scope) }
        onFx { brokers.load(true) }
        // Waits until the single broker's partition count and log dir size have both loaded.
        val node = eventually { brokers.nodes.singleOrNull()?.takeIf { it.partitionCount != null && it.logDirSize != null } }
        assertEquals("127.0.0.1", node.host)
        // With one broker, it hosts and leads every partition, so both counts equal the total.
        assertEquals(partitions, node.partitionCount)
        assertEquals(partitions, node.partitionLeaderCount)

        val broker = onFx { find<BrokerView>(scope, mapOf(BrokerView::broker to node)) }
        onFx { broker.load(true) }
        // The broker's configuration loads asynchronously; log.cleaner.threads is the entry edited
        // below.
        val entry = eventually { broker.configProperty.value?.firstOrNull { it.name == "log.cleaner.threads" } }
        val dialog = onFx {
            // The dialog gets the broker, the entry and the sensitive-override flag as parameters,
            // then opens as a modal.
            find<ConfigureDynamicConfig>(scope, mapOf(
                ConfigureDynamicConfig::broker to node,
                ConfigureDynamicConfig::configEntry to entry,
                ConfigureDynamicConfig::hasDynamicSensitiveOverrides to false,
            )).also { it.openModal() }
        }
        val brokerResource = ConfigResource(ConfigResource.Type.BROKER, node.id.toString())
        // The broker's value only when it comes from a dynamic broker override, null otherwise, as
        // after the delete, when the static or default value applies again.
        fun override() = admin.describeConfigs(listOf(brokerResource)).all().get()[brokerResource]!!.get("log.cleaner.threads")
            .takeIf { it.source() == org.apache.kafka.clients.admin.ConfigEntry.ConfigSource.DYNAMIC_BROKER_CONFIG }?.value()
        fun press(text: String) = onFx { buttons(dialog.root).single { it.text == text }.fire() }

        onFx { dialog.newValue.value = "2" }
        press("OVERRIDE")
        // The dialog applies the change asynchronously, so the admin client is polled until it
        // reads 2.
        poll { override().takeIf { it == "2" } }
        press("DELETE")
        // poll wants a non-null value, so the absence of an override is mapped to true.
        poll { if (override() == null) true else null }
        assertNull(override())

        admin.close()
        find<KafkaAdminController>(scope).clean()
    }

    @Test
    fun `the brokers list tells which settings differ between the brokers`() {
        val first = OwnBroker(authorizer = false, id = 1)
        // Sharing the first broker's chroot makes the two brokers one cluster; only the second
        // sets background.threads to 4.
        val second = OwnBroker(authorizer = false, id = 2, chroot = first.chroot, config = mapOf("background.threads" to "4"))
        val scope = openCluster(ClusterConfigurationJson(clusterName = "two brokers", bootstrapServers = first.bootstrapServers))

        val brokers = onFx { find<BrokersView>(scope) }
        onFx { brokers.load(true) }
        // The "Similar Config" block answers "no", and its tooltip names the settings and their values.
        val block = eventually {
            // The card is found by its card-info style class and a Text child reading Similar
            // Config.
            brokers.root.descendants().filterIsInstance<javafx.scene.layout.VBox>().firstOrNull { b ->
                b.styleClass.contains("card-info") && b.childrenUnmodifiable.any { (it as? javafx.scene.text.Text)?.text == "Similar Config" }
            }
        }
        val label = onFx { block.descendants().filterIsInstance<javafx.scene.control.Label>().first() }
        val differences = eventually { label.tooltip?.text?.takeIf { it.startsWith("Differences found!") } }
        // The tooltip's second line gives the setting with the first broker's value, then the
        // second broker's 4, comma separated.
        assertEquals(listOf("Differences found!", "background.threads: 10,4"), differences.lines())
        assertEquals("No", onFx { label.text })
        // The scope is cleaned before the brokers stop, and the second broker stops before the
        // first.
        find<KafkaAdminController>(scope).clean()
        second.stop()
        first.stop()
    }
}
