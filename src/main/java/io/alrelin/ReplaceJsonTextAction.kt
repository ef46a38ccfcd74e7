/*
 * Replaces the area's whole content with the given text, and clears the area when the text is
 * null.
 */
package io.alrelin

import org.fxmisc.richtext.StyleClassedTextArea

internal class ReplaceJsonTextAction(
    private val area: StyleClassedTextArea,
    private val text: String?,
) : () -> Unit {
  override fun invoke() {
    area.replaceText(text ?: "")
  }
}
