/*
 * Runs the whole notification path against a local feed server. A cluster on LocalKafka is
 * selected in a fresh scope. A notification is then posted to the server, and the program's source
 * property is pointed at that server. The test checks that the watch loop surfaces the
 * notification as a popout and in the displayed list. It also checks that marking everything seen
 * resets the unseen count. The finally block restores the URL property, removes the cluster,
 * cleans the admin controller and stops the server.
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
import io.alrelin.notification.NotificationController
import io.alrelin.notification.server.NotificationServer
import io.alrelin.notification.source.AlrelinIoNotificationSource
import io.alrelin.security.CertificateConfig
import io.alrelin.testing.LocalKafka
import io.alrelin.testing.grantForTest
import io.alrelin.testing.onFx
import io.alrelin.testing.startProgram
import javafx.beans.property.SimpleStringProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.apache.kafka.clients.admin.AdminClient
import org.junit.jupiter.api.Test
import tornadofx.Scope
import tornadofx.find
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Files
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class NotificationsTest {
    @Test
    fun `a notification published on the feed reaches the program's list and pops out`() {
        startProgram()
        // Binds port 0 so the system picks a free loopback port, then closes the socket and keeps
        // only the number for the feed server.
        val port = ServerSocket(0, 50, InetAddress.getLoopbackAddress()).use { it.localPort }
        val feed = "http://127.0.0.1:$port/notifications/desktop.json"
        // The server keeps what it receives in a fresh temp folder, so the feed starts with no
        // earlier notifications.
        val server = NotificationServer(feed, Files.createTempDirectory("alrelin-notifications")).start()
        // Kept so the finally block can put back the property exactly, or clear it if it was
        // unset.
        val previous = System.getProperty(AlrelinIoNotificationSource.URL_PROPERTY)
        System.setProperty(AlrelinIoNotificationSource.URL_PROPERTY, feed)
        val scope = Scope()
        // Grants plain connectivity and connect, plus a broker limit of 1, which is enough to open
        // the single local cluster.
        val grants = FeatureManager(listOf(ClustersConnectivityPlain, ClustersConnect).associate { it.key to FeatureGrant(FeatureState.ACTIVE) } +
            (ClustersBrokersLimit.key to FeatureGrant(FeatureState.ACTIVE, limit = 1)))
        // The cluster's real id is needed because the second FeatureController is looked up by
        // that id. Both the scope-wide controller and the cluster one get the same grants.
        val clusterId = AdminClient.create(mapOf<String, Any>("bootstrap.servers" to LocalKafka.bootstrapServers)).use { it.describeCluster().clusterId().get() }
        onFx { find<FeatureController>(scope) }.grantForTest(grants)
        onFx { find<FeatureController>(scope, FeatureController::clusterId to ClusterId(clusterId)) }.grantForTest(grants)
        val admin = onFx { find<KafkaAdminController>(scope) }
        val cluster = ClusterConfigurationJson(clusterName = "notifications-test", bootstrapServers = LocalKafka.bootstrapServers)
        // selectCluster returns an Either. Right means the cluster was opened.
        assertTrue(runBlocking { admin.selectCluster(cluster, CertificateConfig(), SimpleStringProperty(), scope) }.isRight())
        // The watch loop runs here on the default dispatcher, and the finally block cancels it.
        val watching = CoroutineScope(Dispatchers.Default)
        try {
            val notifications = onFx { find<NotificationController>(scope) }
            // A popout an earlier run of this folder kept (conf/) would hold this one back for a day.
            onFx { notifications.alrelinNotifConfig.latestNotificationDate = null }
            // The feed's dates count in seconds: publish after the controller's first date.
            Thread.sleep(1100)
            val title = "Release " + System.nanoTime()
            // Posts the title and content as JSON. A 201 status means the server stored it, and
            // the body is shown in the failure message.
            val published = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create(feed)).POST(HttpRequest.BodyPublishers.ofString("""{"title":"$title","content":"New version out"}""")).build(),
                HttpResponse.BodyHandlers.ofString()
            )
            assertEquals(201, published.statusCode(), published.body())

            // As the main view does: watch the sources and show the popouts.
            val popout = notifications.popout()
            watching.launch { notifications.watchNotifications().collect {} }
            // Waits at most 30 seconds for the first popout. On timeout, withTimeout throws and
            // fails the test.
            val popped = runBlocking { withTimeout(30_000) { popout.first() } }

            assertEquals(title, popped.title)
            assertTrue(onFx { notifications.displayedNotifications.any { it.title == title } })
            // At least one, not exactly one, since the feed or earlier state may hold other unseen
            // items.
            assertTrue(onFx { notifications.notSeenCount.value } >= 1)
            onFx { notifications.markAllAsSeen() }
            assertEquals(0, onFx { notifications.notSeenCount.value })
        } finally {
            watching.cancel()
            if (previous == null) System.clearProperty(AlrelinIoNotificationSource.URL_PROPERTY) else System.setProperty(AlrelinIoNotificationSource.URL_PROPERTY, previous)
            // Removes the test cluster from the saved cluster configurations before the admin
            // controller is cleaned.
            onFx { find<ClusterConfigurationController>(scope).removeAndSave(cluster) }
            admin.clean()
            server.stop()
        }
    }
}
