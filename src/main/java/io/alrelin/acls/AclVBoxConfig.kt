/*
 * Builds the ACL view body from top to bottom: a toolbar row, a separator, then the table, whose
 * rows come from securityView.filteredAcls.
 */
package io.alrelin.acls

import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import tornadofx.hbox
import tornadofx.separator
import tornadofx.tableview
import tornadofx.vgrow

internal class AclVBoxConfig(private val securityView: SecurityView) : (VBox) -> Unit {

  override fun invoke(vBox: VBox) {
    vBox.vgrow = Priority.ALWAYS
    vBox.hbox(spacing = 5.0, op=SecurityViewToolbar(securityView))
    vBox.separator(op= SeparatorStyle)
    // Stored on securityView so that other code can reach the table created here.
    securityView.mainTable = vBox.tableview(securityView.filteredAcls, op=AclTableConfig(securityView))
  }
}
