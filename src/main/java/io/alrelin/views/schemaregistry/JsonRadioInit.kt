/*
 * Setup hook applied to the Json format radio button.
 */
package io.alrelin.views.schemaregistry

import javafx.scene.control.RadioButton

internal object JsonRadioInit: (RadioButton) -> Unit {
  override fun invoke(radioButton: RadioButton) {
    // no-op
  }

}
