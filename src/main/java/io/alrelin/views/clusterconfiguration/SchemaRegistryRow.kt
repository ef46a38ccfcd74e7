/*
 * Builds a row in the given HBox for turning the schema registry on and installing it, driven by
 * the view's enable flag, install status and completion properties. A toggle switch holds the
 * enable flag, a single button starts or cancels the download, a progress bar and percentage label
 * track download and extraction, and a check icon marks a finished install.
 */
package io.alrelin.views.clusterconfiguration

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView
import io.alrelin.kjavafx.kComponents
import io.alrelin.renderWhen
import io.alrelin.views.clusterconfiguration.JumpstartClusterConfigurationView.InstallStatus.DOWNLOADING
import io.alrelin.views.clusterconfiguration.JumpstartClusterConfigurationView.InstallStatus.EXTRACTING
import io.alrelin.views.clusterconfiguration.JumpstartClusterConfigurationView.InstallStatus.INSTALLED
import io.alrelin.views.clusterconfiguration.JumpstartClusterConfigurationView.InstallStatus.INSTALL_COMPLETED
import javafx.scene.layout.HBox
import tornadofx.action
import tornadofx.and
import tornadofx.booleanBinding
import tornadofx.button
import tornadofx.cleanBind
import tornadofx.enableWhen
import tornadofx.label
import tornadofx.onChange
import tornadofx.plusAssign
import tornadofx.progressbar
import tornadofx.stringBinding

internal class SchemaRegistryRow(private val view: JumpstartClusterConfigurationView) : (HBox) -> Unit  {
  override fun invoke(hbox: HBox) {
    with(hbox) {
      minHeight = 28.0

      val kts = kComponents.ktoggleswitch(view.enableSchemaRegistry)
      kts.selectedProperty().onChange {
        // Anything but true, including null, counts as switched off and cancels the download.
        if (it != true) {
          view.cancelSrDownload()
        }
      }
      // The switch is locked while the status is DOWNLOADING or EXTRACTING.
      kts.disableProperty().cleanBind(view.srInstallStatus.booleanBinding { it == DOWNLOADING || it == EXTRACTING })
      this += kts

      button(view.srInstallStatus.stringBinding {
        when (it) {
          EXTRACTING -> "Extracting..."
          DOWNLOADING -> "Cancel"
          else -> "Download"
        }
      }) {
        prefWidth = 100.0
        // The button is shown only while the flag is on and the status is neither INSTALLED nor
        // INSTALL_COMPLETED.
        renderWhen(view.enableSchemaRegistry and view.srInstallStatus.booleanBinding {
          it != INSTALLED && it != INSTALL_COMPLETED })
        enableWhen(view.srInstallStatus.isNotEqualTo(EXTRACTING))
        // The current status is read at click time, so the same button either cancels or starts a
        // download.
        action { if (view.srInstallStatus.value == DOWNLOADING) view.cancelSrDownload() else view.downloadSr() }
      }

      progressbar(view.srCompletion) {
        renderWhen(view.srInstallStatus.booleanBinding { it == DOWNLOADING || it == EXTRACTING })
      }
      // A null completion shows "0%".
      label(view.srCompletion.stringBinding {
        "${(if (it != null) with(view) { it.toPercentage() } else 0)}%" }
      ) {
        renderWhen(view.srInstallStatus.booleanBinding { it == DOWNLOADING || it == EXTRACTING })
      }
      // The empty text leaves only the check icon.
      label("", FontAwesomeIconView(FontAwesomeIcon.CHECK)) {
        renderWhen(view.srInstallStatus.isEqualTo(INSTALL_COMPLETED))
      }
    }
  }
}
