/*
 * Builds the Metrics tab of the cluster configuration form: an on/off switch, a row of connector
 * radio buttons and a panel that shows the settings for the chosen connector. The radio group and
 * the settings panel both follow cluster.metricsModel.selectedMethod, so a change from either side
 * swaps the panel's content. Each settings fragment gets a connectivity test button. The button
 * checks the first broker hostname in a cancelable progress task and reports the outcome twice: as
 * a tracker event and as a dialog.
 */
package io.alrelin.views.clusterconfiguration

import arrow.core.Either
import arrow.core.flatMap
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.app.Alrelin
import io.alrelin.bindChildToNode
import io.alrelin.common.scala.features.Monitoring
import io.alrelin.feature.FeatureController
import io.alrelin.feature.featureAwareTab
import io.alrelin.interop.JApiToKotlin
import io.alrelin.interop.toNullable
import io.alrelin.launchWithProgressCancelable
import io.alrelin.launched
import io.alrelin.metrics.MetricsConnector
import io.alrelin.metrics.MetricsConnector.ConfluentCloud
import io.alrelin.metrics.MetricsConnector.Datadog
import io.alrelin.metrics.MetricsConnector.JMX
import io.alrelin.metrics.MetricsConnector.Jolokia
import io.alrelin.metrics.MetricsConnector.Prometheus
import io.alrelin.metrics.jmx.JmxFragment
import io.alrelin.metrics.jolokia.JolokiaFragment
import io.alrelin.models.ClusterConfigurationModel
import io.alrelin.monitoring.service.instant.jmx.JmxConfig
import io.alrelin.monitoring.service.instant.jmx.JmxService
import io.alrelin.monitoring.service.instant.jmx.JmxServiceJapi
import io.alrelin.monitoring.service.instant.jolokia.JolokiaService
import io.alrelin.monitoring.service.instant.jolokia.JolokiaServiceJapi
import io.alrelin.safeAlert
import io.alrelin.safeInformation
import io.alrelin.slugify
import io.alrelin.styles.AlrelinStyles
import io.alrelin.toggleradiobutton
import javafx.geometry.Pos
import javafx.scene.control.TabPane
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javax.net.ssl.SSLContext
import tornadofx.Fragment
import tornadofx.action
import tornadofx.add
import tornadofx.addClass
import tornadofx.button
import tornadofx.buttonbar
import tornadofx.enableWhen
import tornadofx.field
import tornadofx.fieldset
import tornadofx.form
import tornadofx.insets
import tornadofx.label
import tornadofx.or
import tornadofx.scrollpane
import tornadofx.selectedValueProperty
import tornadofx.separator
import tornadofx.hgrow
import tornadofx.vgrow
import tornadofx.togglegroup
import tornadofx.vbox
import tornadofx.whenSelected
import tornadofx.controlsfx.toggleswitch

/**
 * Holds the tab builder and its private helpers; only metricsConfigTab is public, as an extension
 * on TabPane.
 */
object Metrics {

    /**
     * The tab is created through featureAwareTab under the Monitoring feature, so
     * featureController decides how the whole tab is offered.
     */
    fun TabPane.metricsConfigTab(cluster: ClusterConfigurationModel, view: ClusterConfigurationView, featureController: FeatureController) {
            featureAwareTab("Metrics", Monitoring.getInstance(), featureController) {

                // Records a tracking event every time the tab becomes selected, not only the first
                // time.
                whenSelected {
                    track(Cluster.Configuration, "metrics")
                }

                scrollpane(true, true) {
                    form {
                        label("Configure Metrics to let Alrelin provide you real-time features, statistics, monitoring, over your cluster.") {
                            addClass(AlrelinStyles.largeLabel)

                            graphic = FontAwesomeIconView(FontAwesomeIcon.INFO_CIRCLE)
                        }

                        separator {
                            padding = insets(0, 10)
                        }

                        fieldset {
                            field("Enabled") {
                                // The same 100 px label width is used in both fieldsets, so the
                                // "Enabled" and "Type" labels line up.
                                labelContainer.prefWidth = 100.0

                                toggleswitch(null, cluster.metricsModel.enabled)
                            }
                        }

                        fieldset {
                            // While the switch is off, this disables the connector choice and the
                            // settings panel below it, but it does not clear the values held in
                            // metricsModel.
                            enableWhen { cluster.metricsModel.enabled }
                            field("Type") {
                                labelContainer.prefWidth = 100.0

                                togglegroup {
                                    MetricsConnector.all.forEach {
                                        toggleradiobutton(it.show(), value = it) {
                                            // A button is visible only when its connector's
                                            // feature is visible and the connector is implemented;
                                            // in JavaFX a hidden node still takes its layout
                                            // space.
                                            isVisible = featureController.isFeatureVisible(it.feature()) && it.isImplemented
                                        }
                                    }

                                    // With a bidirectional binding, clicking a button writes its
                                    // value into selectedMethod, and a value set in the model
                                    // selects the button with the matching value.
                                    selectedValueProperty<MetricsConnector>().bindBidirectional(cluster.metricsModel.selectedMethod)
                                }
                            }

                            vbox {
                                // Runs again on each change of selectedMethod. An active feature
                                // gets a fresh config fragment, a disabled feature gets the
                                // upgrade message, and any other state returns null.
                                bindChildToNode(cluster.metricsModel.selectedMethod) {
                                    when {
                                        featureController.isFeatureActive(it.feature()) -> configFragment(it, cluster, view).root
                                        featureController.isFeatureDisabled(it.feature()) -> disabledFeatureMessage()
                                        else -> null
                                    }
                                }
                            }
                        }
                    }
                }
            }
    }

    /**
     * Returns a VBox holding a button bar with one test button; configFragment appends it to the
     * fragment's root.
     */
    private fun metricsConnectButton(connector: MetricsConnector, cluster: ClusterConfigurationModel, view: ClusterConfigurationView): VBox = VBox().apply {
        buttonbar {
            button("Test ${connector.show()} Connectivity", graphic = FontAwesomeIconView(FontAwesomeIcon.PLUG)) {
                enableWhen(cluster.metricsModel.valid or launched())

                prefWidth = 200.0

                action {
                    // The hostname is read on each click. A null or empty value (none() is true
                    // for a string with no characters) shows an alert and launches no task.
                    val brokerHostname = cluster.firstBrokerHostname.value

                    if (brokerHostname == null || brokerHostname.none()) {
                        safeAlert("No broker is associated to the current cluster, I can't connect anywhere.")
                    } else {

                        // The receiver button is passed in, and the task shows a "Cancel Test"
                        // control while it runs.
                        view.launchWithProgressCancelable(this, "Cancel Test") {
                            // The check branches on the model's selectedMethod at the time of the
                            // run. The connector parameter only supplies the button text and the
                            // tracked type.
                            val result: Either<Throwable, Unit> = when (cluster.metricsModel.selectedMethod.value) {
                                JMX -> {
                                    val conf: JmxConfig = cluster.metricsModel.jmxModel.uncommitted()
                                    val certificateManager = Alrelin.certificateManager

                                    // With no certificate manager, the JMX check runs under
                                    // whatever default SSL context is already set. Otherwise the
                                    // factory is built from the four optional store settings,
                                    // which toNullable turns into nulls when absent. A Left from
                                    // buildSSLFactory becomes the result, and the check never
                                    // runs.
                                    if (certificateManager == null) {
                                        checkJmx(conf, brokerHostname)
                                    } else {
                                        certificateManager
                                                .buildSSLFactory(
                                                        conf.trustStoreFilePath().toNullable(),
                                                        conf.trustStoreFilePassword().toNullable(),
                                                        conf.keyStoreFilePath().toNullable(),
                                                        conf.keyStoreFilePassword().toNullable()
                                                )
                                                .flatMap {
                                                    // The configured stores become the JVM-wide default SSL context
                                                    // only for the duration of the check
                                                    val previousContext = SSLContext.getDefault()
                                                    SSLContext.setDefault(it.sslContext)
                                                    try {
                                                        checkJmx(conf, brokerHostname)
                                                    } finally {
                                                        SSLContext.setDefault(previousContext)
                                                    }
                                                }
                                    }
                                }
                                Jolokia -> {
                                    val jolokiaConfig = cluster.metricsModel.jolokiaModel.uncommitted()

                                    // The check uses the application's shared HTTP client.
                                    // toCoroutineEither converts the result and void() discards
                                    // the success value, so both branches yield Either<Throwable,
                                    // Unit>.
                                    val r = JolokiaServiceJapi.check(jolokiaConfig, brokerHostname, Alrelin.sharedHttpClient)

                                    with(JApiToKotlin) { r.toCoroutineEither() }.void()
                                }
                                Prometheus -> TODO()
                                Datadog -> TODO()
                                ConfluentCloud -> TODO()
                            }

                            // The base URL is built separately from the check, from the same
                            // config and hostname, only so the dialogs can show where the check
                            // went.
                            val example = when (cluster.metricsModel.selectedMethod.value) {
                                Jolokia -> JolokiaService.baseUrl(cluster.metricsModel.jolokiaModel.uncommitted(), brokerHostname)
                                JMX -> JmxService.baseUrl(cluster.metricsModel.jmxModel.uncommitted(), brokerHostname)
                                Prometheus -> TODO()
                                Datadog -> TODO()
                                ConfluentCloud -> TODO()
                            }

                            when (result) {
                                is Either.Left -> {
                                    Alrelin.tracker.action(
                                            Cluster.Configuration.Connection.Metrics.failed(),
                                            mapOf(
                                                    "type" to connector.show().slugify(),
                                                    "err" to (result.value.message ?: "")
                                            )
                                    )

                                    safeAlert("Couldn't check metrics. Ensure the port is the right one and is open (to $example)", result.value)
                                }
                                is Either.Right -> {
                                    // On success only the connector type is tracked, and an
                                    // information dialog shows the URL that answered.
                                    Alrelin.tracker.action(
                                            Cluster.Configuration.Connection.Metrics.connected(),
                                            mapOf("type" to connector.show().slugify())
                                    )

                                    view.safeInformation("Connection to $example OK!", null)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Both JMX paths call this, with and without the temporary SSL context, so the check and its
     * conversion to Either<Throwable, Unit> live in one place.
     */
    private suspend fun checkJmx(conf: JmxConfig, brokerHostname: String): Either<Throwable, Unit> =
            with(JApiToKotlin) {
                JmxServiceJapi.check(conf, brokerHostname)
                        .toCoroutineEither()
            }
                    .void()

    /**
     * TornadoFX's find creates a new Fragment instance on each call. The params map injects the
     * matching sub-model into the fragment's jmx or jolokia property, so the fragment edits the
     * same model the test button reads.
     */
    private fun configFragment(connector: MetricsConnector, cluster: ClusterConfigurationModel, view: ClusterConfigurationView): Fragment {

        val fragment = when(connector) {
            JMX -> view.find<JmxFragment>(mapOf(JmxFragment::jmx to cluster.metricsModel.jmxModel))
            Jolokia -> view.find<JolokiaFragment>(mapOf(JolokiaFragment::jolokia to cluster.metricsModel.jolokiaModel))
            Prometheus -> TODO()
            Datadog -> TODO()
            ConfluentCloud -> TODO()
        }

        // Adding the test button here places it below the fragment's own fields, and it is added
        // once per fragment instance.
        fragment.root.add(metricsConnectButton(connector, cluster, view))

        return fragment
    }

    /**
     * Grows in both directions with a 200 px minimum height and centres its single label, so the
     * message fills the settings area.
     */
    private fun disabledFeatureMessage(): VBox = VBox().apply {
        minHeight = 200.0
        hgrow = Priority.ALWAYS
        vgrow = Priority.ALWAYS

        alignment = Pos.CENTER
        label("Not available in your plan, please upgrade to get this feature.")
    }
}
