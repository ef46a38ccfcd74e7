/*
 * Builds the ksqlDB tab's content: a server list on the left and, on the right, an editor for
 * whichever server is held in ksqlDbServerSelected. That property is handed to
 * KsqlDbServerVBoxInit together with the config models. Each time the property changes,
 * dynamicContent rebuilds the form, the HTTPS pane and the test button for the new model. The test
 * button runs KsqlDbService.test inside a cancelable progress task, tracks success or failure, and
 * reports the outcome in a dialog. The tab header shows a warning while not all ksqlDB configs are
 * valid.
 */
package io.alrelin.views.clusterconfiguration

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.analytics.tracking.Cluster
import io.alrelin.analytics.tracking.track
import io.alrelin.app.Alrelin
import io.alrelin.kjavafx.kCSS
import io.alrelin.ksqldb.KsqlDbService
import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel
import io.alrelin.launched
import io.alrelin.launchWithProgressCancelable
import io.alrelin.models.ClusterConfigurationModel
import io.alrelin.safeAlert
import io.alrelin.safeInformation
import javafx.beans.property.SimpleObjectProperty
import javafx.scene.control.Tab
import javafx.scene.layout.Priority
import tornadofx.action
import tornadofx.button
import tornadofx.buttonbar
import tornadofx.dynamicContent
import tornadofx.enableWhen
import tornadofx.form
import tornadofx.hbox
import tornadofx.hgrow
import tornadofx.insets
import tornadofx.label
import tornadofx.or
import tornadofx.paddingLeft
import tornadofx.separator
import tornadofx.titledpane
import tornadofx.vbox
import tornadofx.whenSelected

/**
 * Implements (Tab) -> Unit so it can be passed as a builder; invoke fills the tab it is given.
 */
internal class KsqlDbConfigTab(private val cluster: ClusterConfigurationModel, private val view: ClusterConfigurationView) : (Tab) -> Unit {
    override fun invoke(featureAwareTab: Tab) {
        // Registers tracking to run each time the tab is selected.
        featureAwareTab.whenSelected(TrackConfigurationTab(featureAwareTab))

        featureAwareTab.headerWarningWhen((cluster.ksqlDbsModel.allConfigsValid.not()))

        featureAwareTab.hbox {
            val http = cluster.ksqlDbsModel.configModels
            // Starts out null, so the right-hand editor stays empty until a server is set.
            val ksqlDbServerSelected = SimpleObjectProperty<KsqlDbServerConfigModel>()
            vbox(op = KsqlDbServerVBoxInit(http, ksqlDbServerSelected, cluster))
            vbox {
                hgrow = Priority.ALWAYS
                dynamicContent(ksqlDbServerSelected) {
                    if (it != null) {
                        form(KsqlDbServerForm(it))
                        titledpane("HTTPS Configuration", op = KsqlDbTitledPane(it))
                        buttonbar {
                            button("Test ksqlDB Connectivity", graphic = FontAwesomeIconView(FontAwesomeIcon.PLUG)) {
                                // Also enabled while launched() holds, so the button stays usable
                                // during a running test, which the call below labels Cancel Test.
                                enableWhen(it.testable or launched())
                                action {
                                    view.launchWithProgressCancelable(this, "Cancel Test") {
                                        // The test uses the uncommitted() copy of the model rather
                                        // than the model itself.
                                        val uncommitted = it.uncommitted()
                                        // fold takes the failure branch first, then the success
                                        // branch with the health value.
                                        KsqlDbService.test(uncommitted, Alrelin.certificateManager).fold(
                                                { e ->
                                                    track(Cluster.Configuration.Connection.KsqlDB.failed(), mapOf("err" to (e.message ?: "")))
                                                    safeAlert("Error connecting to ksqlDB: ${e.message}", e)
                                                },
                                                { healthy ->
                                                    track(Cluster.Configuration.Connection.KsqlDB.connected())
                                                    // A null health result gets a warning about older
                                                    // KSQL versions instead of a health status.
                                                    if (healthy == null) {
                                                        view.safeInformation("Connection to ${uncommitted.url} OK! It seems your KSQL version is quite old (we support ksqlDB 0.10+), some things may not work properly. Don't hesitate to contact us if that's the case.")
                                                    } else
                                                        view.safeInformation("Connection to ${uncommitted.url} OK! (Healthy: $healthy)")
                                                }
                                        )
                                    }
                                }
                            }
                        }
                        separator {
                            padding = insets(0, 10)
                        }
                        label("We're looking for ksqlDB feedback (0.10+).\nWe still have many features and improvements planned, but don't hesitate to contact us. Thanks!", FontAwesomeIconView(FontAwesomeIcon.BOOK)) {
                            style = kCSS.kFontSize(14)
                            paddingLeft = 10
                        }
                    }
                }
            }
        }
    }
}
