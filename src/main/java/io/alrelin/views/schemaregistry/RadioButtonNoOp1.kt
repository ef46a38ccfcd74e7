package io.alrelin.views.schemaregistry

import javafx.scene.control.RadioButton

/**
 * Setup hook for the first strategy radio button; does nothing.
 */
internal object RadioButtonNoOp1: (RadioButton) -> Unit {
  override fun invoke(radioButton: RadioButton) {
  }

}
