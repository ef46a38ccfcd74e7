/*
 * Setup hook paired with the third subject strategy radio button.
 */
package io.alrelin.views.schemaregistry

import javafx.scene.control.RadioButton

internal object RecordNameStrategyRadioInit: (RadioButton) -> Unit {
  override fun invoke(radioButton: RadioButton) {
  }

}
