package io.alrelin.views.schemaregistry

import javafx.scene.control.RadioButton

/**
 * Setup hook for the third strategy radio button; does nothing.
 */
internal object RadioButtonNoOp3: (RadioButton) -> Unit {
  override fun invoke(radioButton: RadioButton) {
  }

}
