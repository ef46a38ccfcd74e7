/*
 * Opens a cluster against the local Kafka with a ZooKeeper address, shows its ZooKeeper logs view,
 * and waits until some logged message contains SyncConnected.
 */
package io.alrelin.brokers

import io.alrelin.controllers.KafkaAdminController
import io.alrelin.models.ClusterConfigurationJson
import io.alrelin.testing.LocalKafka
import io.alrelin.testing.onFx
import io.alrelin.zookeeper.ZookeeperLogsView
import org.junit.jupiter.api.Test
import tornadofx.find

class ZookeeperLogsViewTest {

    @Test
    fun `the ZooKeeper logs view lists the session's events`() {
        val scope = openCluster(ClusterConfigurationJson(clusterName = "zk", bootstrapServers = LocalKafka.bootstrapServers, zookeeperUrl = LocalKafka.zookeeperConnect))

        val view = onFx { find<ZookeeperLogsView>(scope) }

        eventually { view.msgsFX.firstOrNull { "SyncConnected" in it.msg } }
        // This line runs only after the wait passes, so a failed wait leaves the admin controller
        // of this scope uncleaned.
        find<KafkaAdminController>(scope).clean()
    }
}
