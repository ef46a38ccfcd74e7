/*
 * Adds a row of two buttons to a form field. One button opens the log viewer, and the other tests
 * whether the configured bootstrap servers can be reached. The test runs through the view's
 * cancellable progress launcher. It passes the plugin resources, bootstrap servers, extra
 * properties, admin config and certificate settings to KafkaClientMaker. A failure is tracked and
 * handed to KafkaCluster.handleError, and a success is tracked and shown as a confirmation.
 */
package io.alrelin.views.clusterconfiguration

import arrow.core.Either
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.app.Alrelin
import io.alrelin.kafka.KafkaClientMaker
import io.alrelin.launchWithProgressCancelable
import io.alrelin.launched
import io.alrelin.models.ClusterConfigurationModel
import io.alrelin.plugins.PluginsResourcesKotlin
import io.alrelin.safeInformation
import io.alrelin.security.CertificateConfig
import io.alrelin.views.popups.LogViewer
import tornadofx.Field
import tornadofx.action
import tornadofx.button
import tornadofx.enableWhen
import tornadofx.hbox
import tornadofx.or
import tornadofx.paddingAll

class ConnectionButtons(
    private val cluster: ClusterConfigurationModel,
    private val view: ClusterConfigurationView,
    private val pluginsResourcesKotlin: PluginsResourcesKotlin,
    private val certificateConfig: CertificateConfig
) : (Field) -> Unit {
    override fun invoke(field: Field) {
        field.hbox(5) {
            // Opens the log viewer modally on the Kafka log path, tagged with the
            // cluster-configuration tracking category.
            button("Logs", FontAwesomeIconView(FontAwesomeIcon.SEARCH)) {
                paddingAll = 5
                action {
                    LogViewer(
                            Alrelin.kafkaLogPath,
                            Cluster.Configuration
                    ).openModal()
                }
            }
            button("Test Kafka Connectivity", FontAwesomeIconView(FontAwesomeIcon.PLUG)) {
                paddingAll = 5
                // Stays enabled while a test is running so it can be cancelled
                enableWhen(cluster.valid(cluster.bootstrapServers).or(launched()))
                action {
                    // These values are copied into locals before launching, so the test uses the
                    // values present at click time even if the form is edited while it runs.
                    val bootstrapServers = cluster.bootstrapServers.value
                    val additionalProperties = cluster.additionalProperties.value
                    view.launchWithProgressCancelable(this, "Cancel Test") {
                        val resources = pluginsResourcesKotlin.asScala()
                        val config = cluster.item.kafkaAdminConfig.raw()
                        val result = KafkaClientMaker.checkConnectivity(resources, bootstrapServers, additionalProperties, config, certificateConfig)
                        when (result) {
                            is Either.Left -> {
                                // A null error message is recorded as an empty string, so the
                                // tracked map never holds a null value.
                                track(Cluster.Configuration.Connection.Kafka.failed(), mapOf("err" to (result.value.message ?: "")))
                                KafkaCluster.handleError(bootstrapServers, result.value)
                            }
                            is Either.Right -> {
                                track(Cluster.Configuration.Connection.Kafka.connected())
                                // This is reached only on a Right result, and the message names
                                // the exact servers that were tested.
                                view.safeInformation("Connection to $bootstrapServers OK!")
                            }
                        }
                    }
                }
            }
        }
    }
}
