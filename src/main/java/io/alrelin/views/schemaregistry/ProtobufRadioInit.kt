/*
 * Setup hook applied to the Protobuf format radio button.
 */
package io.alrelin.views.schemaregistry

import javafx.scene.control.RadioButton

internal object ProtobufRadioInit: (RadioButton) -> Unit {
  override fun invoke(radioButton: RadioButton) {
    // no-op
  }

}
