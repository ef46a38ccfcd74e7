/*
 * Setup hook passed with the first subject strategy radio button.
 */
package io.alrelin.views.schemaregistry

import javafx.scene.control.RadioButton

internal object CustomStrategyRadioInit: (RadioButton) -> Unit {
  override fun invoke(radioButton: RadioButton) {
  }

}
