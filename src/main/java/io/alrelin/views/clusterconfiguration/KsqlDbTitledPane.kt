package io.alrelin.views.clusterconfiguration

import io.alrelin.ksqldb.viewmodel.KsqlDbServerConfigModel
import javafx.scene.control.TitledPane
import tornadofx.form

/**
 * KSQL-DB titled pane collapsible section
 * Holds the key store, trust store and HTTP2 settings of the KSQL-DB server
 */
class KsqlDbTitledPane (private val ksqlDbServerSelected: KsqlDbServerConfigModel) : (TitledPane) -> Unit {

  override fun invoke(ksqlDbDetails: TitledPane) {
    // With animation off, the pane opens and closes at once instead of sliding.
    ksqlDbDetails.isAnimated = false
    // Starts collapsed, so the SSL settings stay hidden until the user opens them.
    ksqlDbDetails.isExpanded = false
    ksqlDbDetails.form(KsqlDbForm(ksqlDbServerSelected))
  }
}
