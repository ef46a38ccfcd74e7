package io.alrelin.views.clusterconfiguration

import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel
import io.alrelin.styles.AlrelinStyles
import javafx.scene.control.Button
import tornadofx.action
import tornadofx.addClass

/**
 * Sets up the trash button of the Trust Store field of a [KsqlDbServerConfigModel]
 */
class DeleteButtonSetup (private val ksqlDbServerSelected: KsqlDbServerConfigModel): (Button) -> Unit {
  /**
   * Passed to the button builder as its op, so it runs once when the trash button is created.
   */
  override fun invoke(deleteButton: Button) {
    deleteButton.addClass(AlrelinStyles.borderless)
    // Every click runs a fresh-free action bound to the same selected server model.
    deleteButton.action(KsqlDbClearTrustStoreAction(ksqlDbServerSelected))
  }
}
