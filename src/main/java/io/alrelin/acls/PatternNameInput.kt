/*
 * Sets a prompt hint on a text field when used as a builder lambda.
 */
package io.alrelin.acls

import javafx.scene.control.TextField

class PatternNameInput : (TextField) -> Unit {
  override fun invoke(textField: TextField) {
    textField.promptText = "Optional. Name/Pattern. Empty means all."
  }
}
