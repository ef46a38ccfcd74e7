/*
 * Sets up a min text field by adding a prompt, running the caller's op, then binding its text both
 * ways to minModel through minConverter.
 */
package io.alrelin.views.clients

import javafx.beans.property.Property
import javafx.scene.control.TextField
import javafx.util.StringConverter

class MinBoundTextField(private val op: (TextField) -> Unit,
                        private val minModel: Property<Number>,
                        private val minConverter: StringConverter<Number>) : (TextField) -> Unit {
  override fun invoke(textField: TextField) {
    with(textField) {
      promptText = "min (optional)"
      // op runs before binding, so its setup is already in place when the binding writes
      // minModel's text.
      op(this)
      textProperty().bindBidirectional(minModel, minConverter)
    }
  }
}
