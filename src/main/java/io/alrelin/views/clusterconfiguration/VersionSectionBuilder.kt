/*
 * Fills a VBox with the cluster version controls: a version picker, a download button, progress
 * indicators and a check mark. State comes from the shared view, mainly kafkaInstallStatus and
 * kafkaCompletion. The download controls are shown or enabled through bindings on that status, so
 * they update as the view changes it.
 */
package io.alrelin.views.clusterconfiguration

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.kjavafx.kExtensions
import io.alrelin.renderWhen
import javafx.geometry.Pos
import javafx.scene.layout.VBox
import tornadofx.action
import tornadofx.booleanBinding
import tornadofx.button
import tornadofx.combobox
import tornadofx.enableWhen
import tornadofx.hbox
import tornadofx.label
import tornadofx.progressbar
import tornadofx.stringBinding

class VersionSectionBuilder(
    private val view: JumpstartClusterConfigurationView
) : (VBox) -> Unit {

    override fun invoke(vbox: VBox) {
        vbox.apply {
            // The whole section is disabled for an existing cluster, so version and download can
            // only be changed while configuring a new one.
            isDisable = !view.isNewCluster
            label("Cluster Version")
            with(kExtensions) {
                label("Not sure which version to select? We recommended the latest").light().fontSize(12)
            }
            hbox(4.0, Pos.CENTER_LEFT) {
                combobox(view.cluster.version, op = KafkaVersionComboBox(view))
                button(view.kafkaInstallStatus.stringBinding { InstallButtonText(it) }) {
                    prefWidth = 100.0
                    // Shown only while status is neither INSTALLED nor INSTALL_COMPLETED; the
                    // check mark below appears only for INSTALL_COMPLETED.
                    renderWhen(
                        view.kafkaInstallStatus.booleanBinding { it != JumpstartClusterConfigurationView.InstallStatus.INSTALLED &&
                            it != JumpstartClusterConfigurationView.InstallStatus.INSTALL_COMPLETED }
                    )
                    // Disabled only during EXTRACTING, so extraction cannot be cancelled or
                    // restarted from here; while DOWNLOADING the button stays enabled so it can
                    // cancel.
                    enableWhen(view.kafkaInstallStatus.isNotEqualTo(JumpstartClusterConfigurationView.InstallStatus.EXTRACTING))
                    // The same button cancels a running download or starts a new one
                    action {
                        // Status is read at click time, so the chosen branch follows the current
                        // value.
                        if(view.kafkaInstallStatus.value == JumpstartClusterConfigurationView.InstallStatus.DOWNLOADING) {
                            view.cancelKafkaDownload()
                        } else {
                            view.downloadKafka()
                        }
                    }
                }
                progressbar(view.kafkaCompletion) {
                    renderWhen(
                        view.kafkaInstallStatus.booleanBinding { it == JumpstartClusterConfigurationView.InstallStatus.DOWNLOADING
                                || it == JumpstartClusterConfigurationView.InstallStatus.EXTRACTING }
                    )
                }
                // A null completion prints "0%"; otherwise the view-scoped toPercentage supplies
                // the number, e.g. a completion converting to 42 shows "42%".
                label(view.kafkaCompletion.stringBinding { (it?.let { completion -> with(view) { completion.toPercentage() } } ?: 0).toString() + "%" }) {
                    renderWhen(
                        view.kafkaInstallStatus.booleanBinding { it == JumpstartClusterConfigurationView.InstallStatus.DOWNLOADING
                                || it == JumpstartClusterConfigurationView.InstallStatus.EXTRACTING }
                    )
                }
                label("", FontAwesomeIconView(FontAwesomeIcon.CHECK)) {
                    renderWhen(
                        view.kafkaInstallStatus.isEqualTo(JumpstartClusterConfigurationView.InstallStatus.INSTALL_COMPLETED)
                    )
                }
            }
        }
    }
}
