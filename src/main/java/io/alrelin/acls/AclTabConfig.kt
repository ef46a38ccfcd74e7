/*
 * Fills the given tab with a vertical box whose contents AclVBoxConfig builds from the shared
 * SecurityView.
 */
package io.alrelin.acls

import javafx.scene.control.Tab
import tornadofx.vbox

class AclTabConfig(private val securityView: SecurityView) : (Tab) -> Unit {
  override fun invoke(tab: Tab) {
    tab.vbox(op= AclVBoxConfig(securityView))
  }
}
