/*
 * Chooses the button bar shown under the wizard for the current step. Each call adds one new
 * 5-pixel-spaced row to the given box, and a null step is treated like MODE_SELECTION.
 */
package io.alrelin.cluster

import javafx.scene.layout.HBox
import tornadofx.hbox

class RedhatIntegrationFragmentBottomContent(private val fragment: RedhatIntegrationFragment) :
    (HBox, RedhatIntegrationStep?) -> Unit {

  override fun invoke(box: HBox, step: RedhatIntegrationStep?) {

    when (step) {
      // Null is grouped with MODE_SELECTION so the first page still gets buttons before any step
      // has been set.
      null, RedhatIntegrationStep.MODE_SELECTION ->
          box.hbox(5.0) { ModeSelectionButtons(fragment).invoke(this) }
      RedhatIntegrationStep.AUTO_SERVICE_ACCOUNT ->
          box.hbox(5.0) { CreateServiceAccountButtonBar(fragment).invoke(this) }
      RedhatIntegrationStep.AUTO_ACLS -> box.hbox(5.0) { ImportClusterButtonBar(fragment).invoke(this) }
      RedhatIntegrationStep.MANUAL_CLIENT_CONFIG_PAGE ->
          box.hbox(5.0) { buttonBarToCreateConf(fragment).invoke(this) }
      RedhatIntegrationStep.MANUAL_CREATE_CONF ->
          box.hbox(5.0) { buttonBarToPaste(fragment).invoke(this) }
      RedhatIntegrationStep.MANUAL_PASTE ->
          box.hbox(5.0) { buttonBarCreate(fragment).invoke(this) }
    }
  }
}
