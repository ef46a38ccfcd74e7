/*
 * Styles a warning label and shows it only while syntax checking is on and the payload text is not
 * valid JSON.
 */
package io.alrelin

import io.alrelin.styles.AlrelinStyles

import javafx.beans.property.Property
import javafx.beans.value.ObservableValue
import javafx.scene.control.Label

import tornadofx.addClass
import tornadofx.booleanBinding
import tornadofx.visibleWhen

internal class JsonWarningLabel(
    private val payload: Property<String>,
    private val shouldCheckJsonSyntax: ObservableValue<Boolean>,
) : (Label) -> Unit {
  override fun invoke(label: Label) {
    label.apply {
      addClass(AlrelinStyles.warningHeader)
      addClass(AlrelinStyles.whiteTextFill)
      // The binding recomputes when either the payload or the check toggle changes, so turning
      // checking off hides the label at once.
      visibleWhen(
          payload.booleanBinding(
              shouldCheckJsonSyntax,
              op = IsInvalidJson(shouldCheckJsonSyntax),
          )
      )
    }
  }
}
