/*
 * Setup hook paired with the second subject strategy radio button.
 */
package io.alrelin.views.schemaregistry

import javafx.scene.control.RadioButton

internal object TopicNameStrategyRadioInit: (RadioButton) -> Unit {
  override fun invoke(radioButton: RadioButton) {
  }

}
