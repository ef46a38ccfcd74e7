package io.alrelin.views.clusterconfiguration

import javafx.scene.control.TextFormatter
import tornadofx.isInt

/** Filter on text changes to enforce users input only [Int] value */
object IntTextFilter : (TextFormatter.Change) -> Boolean {
  /**
   * Checks the whole text as it would be after the edit, so a paste that leaves any non-integer
   * text is rejected.
   */
  override fun invoke(change: TextFormatter.Change) =
    change.controlNewText.isInt()
}
