/*
 * Disables any Label it is applied to, for use as a label builder block.
 */
package io.alrelin.views.clients

import javafx.scene.control.Label

internal object DisabledLabel : (Label) -> Unit {
  override fun invoke(label: Label) {
    label.isDisable = true
  }
}
