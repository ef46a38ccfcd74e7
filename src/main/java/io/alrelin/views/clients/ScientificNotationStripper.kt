package io.alrelin.views.clients

import javafx.scene.control.TextField
import tornadofx.stripNonNumeric

object ScientificNotationStripper : (TextField) -> Unit {
  /**
   * Letters other than "E" are removed, so "1.5E-3" survives but "1.5e-3" loses its exponent.
   */
  override fun invoke(textField: TextField) { textField.stripNonNumeric("."/* support float numbers */, ",",
      "-" /* support negative numbers */, "E" /* support scientific notation */) }
}
