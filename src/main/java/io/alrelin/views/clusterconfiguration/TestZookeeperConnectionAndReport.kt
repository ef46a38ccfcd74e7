/*
 * Tests a Zookeeper connection, then records the success on the button for analytics and shows the
 * user a confirmation.
 */
package io.alrelin.views.clusterconfiguration

import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.client.KafkaAdminWrapper
import io.alrelin.safeInformation
import javafx.scene.control.Button

internal suspend fun testZookeeperConnectionAndReport(zookeeperUrl: String, button: Button, view: ClusterConfigurationView) {
    // If this throws, the tracking and message below are skipped and the exception reaches the
    // caller.
    KafkaAdminWrapper.testZookeeperConnection(zookeeperUrl)
    button.track(Cluster.Configuration.Connection.Zookeeper.connected())
    view.safeInformation("Connection to $zookeeperUrl OK!")
}
