/*
 * Setup hook paired with the fourth subject strategy radio button.
 */
package io.alrelin.views.schemaregistry

import javafx.scene.control.RadioButton

internal object TopicRecordNameStrategyRadioInit: (RadioButton) -> Unit {
  override fun invoke(radioButton: RadioButton) {
  }

}
