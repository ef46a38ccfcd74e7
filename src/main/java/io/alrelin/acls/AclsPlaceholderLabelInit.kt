/*
 * Initializes a placeholder label by leaving it exactly as given.
 */
package io.alrelin.acls

import javafx.scene.control.Label

object AclsPlaceholderLabelInit : (Label) -> Unit {
  override fun invoke(t: Label) {}
}
