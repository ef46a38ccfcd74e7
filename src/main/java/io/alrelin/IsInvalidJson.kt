/*
 * Reports text as invalid JSON only while syntax checking is switched on, and checks null text as
 * empty.
 */
package io.alrelin

import javafx.beans.value.ObservableValue

internal class IsInvalidJson(private val shouldCheckJsonSyntax: ObservableValue<Boolean>) :
    (String?) -> Boolean {
  override fun invoke(text: String?): Boolean {
    return shouldCheckJsonSyntax.value && !text.orEmpty().isValidJson()
  }
}
