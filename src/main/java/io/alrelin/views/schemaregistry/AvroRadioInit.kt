/*
 * Setup hook applied to the Avro format radio button.
 */
package io.alrelin.views.schemaregistry

import javafx.scene.control.RadioButton

internal object AvroRadioInit: (RadioButton) -> Unit {
  override fun invoke(radioButton: RadioButton) {
    // no-op
  }

}
